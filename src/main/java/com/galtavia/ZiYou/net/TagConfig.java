/*
 * Defines public int constants, grouped under feature comments such as login, home, discovery,
 * messages, personal centre, community, courses, music, tutors, goods, addresses and orders, that
 * serve as numeric tags. The class has no methods and no state. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it, and a changed value only
 * takes effect once those classes are recompiled. Values fall in 16–80 and 192–249, and some names
 * share a value, so a tag number alone does not always identify one name.
 */
package com.galtavia.ZiYou.net;

/**
 * Holds only static constants plus the implicit default constructor. Nothing here is computed at
 * run time, and declaration order is not numeric order.
 */
public class TagConfig {


    //登录
    public static final int TAG_QUICK_LOGIN=16;
    /**
     * 17 is the password login tag. The login group covers 16–21 with no gaps, though its members
     * are declared out of numeric order.
     */
    public static final int TAG_NUMBTER_LOGIN=17;
    /**
     * Declared before TAG_REGISTER even though its value 19 is higher; callers compare values, so
     * the order of declarations has no effect.
     */
    public static final int TAG_CODE=19;
    public static final int TAG_REGISTER=18;
    public static final int TAG_FORGET_PASSWORD=20;
    /**
     * 21 closes the login group, and the home group continues at 22.
     */
    public static final int TAG_THIRD_LOGIN=21;

    //首页
    public static final int TAG_HOME_BANNER=22;
    /**
     * After TAG_HOME_BANNER at 22, the home tags run 23–25 in a row.
     */
    public static final int TAG_HOME_BOOK=23;
    public static final int TAG_HOME_NAVIGATION=24;
    public static final int TAG_HOME_DESTINATION=25;
    //获取城市列表
    public static final int TAG_GET_CITY=26;
    //获取主题列表
    public static final int TAG_GET_THEM=27;

    //   发现
    public static final int TAG_FIND_BOOK=28;

    /**
     * Pairs with TAG_FIND_BOOK at 28, so the discovery group uses 28 and 29.
     */
    public static final int TAG_FIND_NAVIGATOR=29;
    //消息
    public static final int TAG_MESSAGE_LIST=30;
    //修改密码
    public static final int TAG_EDIT_PASS=31;
    //修改判断
    public static final int TAG_EDIT_SENIORITY=32;
    //绑定银行卡
    public static final int TAG_BANG_BANK=32;
    //获取用户资料
    public static final int TAG_USER_DATA=33;
    /**
     * Shares 33 with TAG_USER_DATA. Because both are constants with the same value, one switch
     * statement cannot list both as case labels (duplicate labels do not compile), and any code
     * keyed on the number treats them as one.
     */
    public static final int TAG_EDIT_USE_T=33;
    //修改个人信息
    public static final int TAG_EDIT_PERSONAL =34;
    //修改个人头像
    public static final int TAG_EDIT_HEARD =34;

    /**
     * 35 is also held by TAG_INTERNATIONAL_LIST further down, so the same collision applies to
     * this pair.
     */
    public static final int TAG_GET_LANGUAGE=35;

    /**
     * 36 is also held by TAG_LOGIN_OUT further down.
     */
    public static final int TAG_GET_XINGZUO=36;
    //线路列表
    public static final int TAG_LINETRAIN_LIST=37;
    /**
     * 37 is also TAG_LINETRAIN_LIST just above. Likewise, 32, 34 and 38 are each held by two names
     * in this class.
     */
    public static final int TAG_GET_XUEXING=37;


    //退出登录
    public static final int TAG_LOGIN_OUT=36;
    //国际头条  列表
    public static final int TAG_INTERNATIONAL_LIST=35;

    //我的关注
    public static final int TAG_RELEASE_LIST=38;
    //我的点赞
    public static final int TAG_MY_LOOK_LIST=38;

    //搜索接口
    public static final int TAG_SEARCH_LIST=39;
    //消息中心
    public static final int TAG_MESSAGE_CORE=40;
    //消息中心详情
    public static final int TAG_MESSAGE_DETAIL=66;
    //社区主题列表
    public static final int TAG_COMMUNITY_LIST=41;
    //热门搜索列表
    public static final int TAG_HOT_POST_LIST=42;
    //帖子详情
    public static final int TAG_POST_DETAIL=43;
    //回复帖子
    public static final int TAG_HUIFU_POST=44;
    //发布帖子
    public static final int TAG_SEND_POST=45;
    //举报帖子
    public static final int TAG_REPORT_POST=46;
    //个人中心
    //我的帖子
    public static final int TAG_MY_POST=47;
    //常见问题
    public static final int TAG_COMMON_PROBLEM=48;

    /**
     * 49 is separate from TAG_EDIT_PASS at 31, so the two password-related tags can be told apart
     * by value.
     */
    public static final int TAG_EDIT_PASSWORD=49;
    //导师申请
    public static final int TAG_TEACHER_APPLY=50;


    /**
     * The daily-course tags take 51–56 in order: recommend, selected, theme, left and right class
     * lists, then theme detail.
     */
    public static final int TAG_EVERYDAY_TJ=51;
    public static final int TAG_EVERYDAY_JX=52;
    public static final int TAG_EVERYDAY_THEME=53;
    public static final int TAG_EVERYDAY_CLASS_LIFT=54;
    public static final int TAG_EVERYDAY_CLASS_RIGHT=55;
    public static final int TAG_EVERYDAY_THEME_DETAIL=56;
    //音乐
    public static final int TAG_MUSIC_DETAIL=57;
    /**
     * Music uses 57–59. No constant here takes 60–64; the sign-up, message-detail and
     * sign-up-detail tags resume at 65, 66 and 67.
     */
    public static final int TAG_MUSIC_PLAY=58;
    public static final int TAG_MUSIC_SEARCH=59;
    //报名列表
    public static final int TAG_SIGN_UP=65;
    //报名详情
    public static final int TAG_SIGN_UP_DETAIL=67;
    //欧洲进修课程
    public static final int TAG_EUROPE_COURSE=68;
    //欧洲分校阅读论坛
    public static final int TAG_FJ_READ=69;
    //欧洲节日问候
    public static final int TAG_FESTIVAL=70;
    //考试专区欧洲项目
    public static final int TAG_PROJECT_SELECTED=71;
    //个人中心积分日志
    public static final int TAG_INTEGRAL_LIST=72;
    //个人中心积分指南
    public static final int TAG_INTEGRAL_GUIDE=73;
    //导师列表
    public static final int TAG_TEACHER_LIST=74;
    //导师详情
    public static final int TAG_TEACHER_DETAIL=75;
    //导师笔记列表
    public static final int TAG_TEACHER_NOTE_LIST=76;
    //导师课程列表
    public static final int TAG_TEACHER_COURSE_LIST=77;
    //导师评论列表
    public static final int TAG_TEACHER_COMMENT_LIST=78;
    //导师评论发布
    public static final int TAG_TEACHER_COMMENT_POST=79;
    //导师课程介绍
    public static final int TAG_TEACHER_VIDEO_DETAIL=80;

    //发布的商品
    public static final int TAG_PUBLISHED_GOODS = 231;
    //提交订单的状态
    public static final int TAG_SUBMIT_ORDER = 230;

    //商品下架
    public static final int TAG_GOODS_OFF_SALE = 232;

    //area list
    public static final int TAG_ADDRESS_LIST = 226;

    //添加地址
    public static final int TAG_ADD_ADDRESS = 225;

    //地址信息
    public static final int TAG_ADDRESS_INFO = 249;

    //默认地址
    public static final int TAG_DEFAULT_ADDRESS = 228;
    //编辑地址
    public static final int TAG_EDIT_ADDRESS = 227;
    //删除地址
    public static final int TAG_DEL_ADDRESS = 229;

    //我推
    public static final int TAG_HOME_GOODS = 241;

    //商品列表
    public static final int TAG_GOODS_LIST = 242;
    //商品详情
    public static final int TAG_GOODS_DETAILS = 243;
    //商品筛选
    public static final int TAG_GOODS_FILTER = 244;
    //商品发布
    public static final int TAG_GOODS_PBLISH = 245;
    //商品类别
    public static final int TAG_GOODS_CATEGOTR = 246;
    //商品产地
    public static final int TAG_GOODS_ORIGIN = 247;

    //确认订单
    public static final int TAG_CONFIRM_ORDER_INFO = 248;

    //立即购买
    public static final int TAG_BUY_NOW_ORDER_INFO = 214;


    //商品方向我的粉丝
    public static final int TAG_GOODS_PUBLISH_DIRECTION_LIST = 192;

    //商品方向发布
    public static final int TAG_GOODS_PUBLISH_DIRECTION_PUBLISH = 193;

    //商品方向列表
    public static final int TAG_GOODS_DIRECTION_List = 194;

    //商品编辑
    public static final int TAG_GOODS_PUBLISHED_EDIT = 201;

    //商品编辑
    public static final int TAG_GOODS_PUBLISHED_EDITED = 209;

    ////商品订单
    public static final int TAG_MINE_GOODS_ORDERS = 210;
    ////商品订单取消
    public static final int TAG_MINE_GOODS_ORDERS_CANCEL = 211;
    ////商品订单收货
    public static final int TAG_MINE_GOODS_ORDERS_RECEIVED = 212;
    ////商品订单进入
    public static final int TAG_MINE_GOODS_ORDERS_INTO = 213;

    ////卖家订单
    public static final int TAG_MINE_SALE_ORDER = 215;
    ////查找出发城市地点
    public static final int TAG_GOODS_PUBLISH_ORIGIN_SEARCH = 217;

    ////发布草稿
    public static final int TAG_GOODS_DRAFT = 216;

}
