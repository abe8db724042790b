/*
 * Builds the request URLs for the app's server API as static strings. The base comes from the JVM
 * system property ziyou.baseUrl, with a built-in default, and a private prefix appends /Api to it.
 * Nearly every public URL is that prefix plus a controller/action path; the image-upload URL
 * instead appends a lowercase /api segment to the base directly. All values are fixed when the
 * class is first initialized, so the property must be set before any field here is first read, and
 * changing it afterwards has no effect. Some distinct fields resolve to the same path.
 */
package com.galtavia.ZiYou.net;

/**
 * Unlike the int tags in TagConfig, these fields are not compile-time constants because they
 * depend on a method call. Callers therefore read them from this class at run time instead of
 * having the values inlined.
 */
public class UrlStringConfig {
    /**
     * System.getProperty returns the second argument only when the property is unset. Any value
     * that is set is used verbatim, with no scheme or host check, so a value ending in a slash
     * produces '//Api' in every derived URL.
     */
    public static final String baseUrl=System.getProperty("ziyou.baseUrl", "https://api.travelguide.example");
    /**
     * Must stay below baseUrl: static initializers run in textual order, and a forward reference
     * to baseUrl by simple name here would not compile. Because it is private, it is reachable
     * only through the URL_ fields built from it.
     */
    private static final String baseTest=baseUrl+"/Api";

    //登录
    public static final String URL_NUMBTER_LOGIN=baseTest+"/Pass/login";
    //快捷登录
    public static final String URL_QUICK_LOGIN=baseTest+"/Pass/code_login";
    //第三方登录
    public static final String URL_THIRD_LOGIN=baseTest+"/Pass/third_login";
    //手机验证码
    public static final String URL_CODE=baseTest+"/Pass/get_telcode";
    //注册
    public static final String URL_REGISTER=baseTest+"/Pass/register";
    //忘记密码
    public static final String URL_FORGET_PASSWORD=baseTest+"/Pass/back";
    //首页轮播图
    public static final String URL_HOME_BANNER=baseTest+"/Index/banner";

    /**
     * Path segments are concatenated exactly as written, so this uses lowercase 'index' while the
     * neighbouring home URLs use 'Index'. The same mixed casing appears in the 'user' and 'User'
     * paths below.
     */
    public static final String URL_HOME_GOODS=baseTest+"/index/goods";
    //首页热门导读
    public static final String URL_HOME_BOOK=baseTest+"/Index/road_book";
    //首页导航
    public static final String URL_HOME_NAVIGATION=baseTest+"/Index/navigator";
    //首页线路定制
    public static final String URL_HOME_DESTINATION=baseTest+"/Index/destination";

    //获取城市列表 筛选
    public static final String URL_FILTER=baseTest+"/Index/screen";

    /**
     * Produces the same text as URL_FILTER, and URL_BUY_NOW_ORDER_INFO likewise matches
     * URL_CONFIRM_ORDER_INFO. Each is built by run-time concatenation, so the fields in each pair
     * are separate String objects and must be compared with equals, not ==.
     */
    public static final String URL_GET_CITY=baseTest+"/Index/screen";


    //发现页热门导读
    public static final String URL_FIND_BOOK=baseTest+"/Find/road_book";

    /**
     * Mirrors URL_HOME_NAVIGATION, but under the Find controller instead of Index.
     */
    public static final String URL_FIND_NAVIGATOR=baseTest+"/Find/navigator";

    //消息列表
    public static final String URL_MESSAGE_LIST=baseTest+"/Notice/index";

    //我的关注
    public static final String URL_RELEASE_LIST=baseTest+"/demand/index";


    //个人中心修改用户密码时的判断
    public static final String URL_EDIT_PASS=baseTest+"/user/modify";

    //个人中心绑定银行卡
    public static final String URL_BANG_BANK=baseTest+"/User/binding_bank";

    //个人中心获取用户信息
    public static final String URL_USER_DATA=baseTest+"/user/index";

    //个人中心修改手机号
    public static final String URL_EDIT_PHONE=baseTest+"/user/update_usertel";

    //个人中心修改用户密码
    public static final String URL_EDIT_PASSWORD=baseTest+"/user/update_pwd";

    //常见问题
    public static final String URL_COMMON_PROBLEM=baseTest + "/User/wentilist";

    //导师申请
    public static final String URL_TEACHER_APPLY=baseTest + "/User/teacher_sqadd";

    //个人中心消息通知
    public static final String URL_MESSAGE_CORE=baseTest+"/User/my_xiaoxi";
    //消息中心详情
    public static final String URL_MESSAGE_DETAIL=baseTest+"/User/my_xiaoxixq";


    //个人中心获取社区主题列表
    public static final String URL_COMMUNITY_LIST=baseTest+"/Forum/forumlist";

    //获取文章详情
    public static final String URL_POST_DETAIL=baseTest+"/Forum/forumxq";

    //回复社区文章
    public static final String URL_HUIFU_POST=baseTest+"/Forum/huifu_add";

    //举报社区文章
    public static final String URL_REPORT_POST=baseTest+"/Forum/tousu_add";

    //获取热门搜索
    public static final String URL_HOT_POST_LIST=baseTest+"/Forum/hotlist";

    //添加社区帖子
    public static final String URL_SEND_POST=baseTest+"/Forum/forum_add";

    //获取我的社区信息
    public static final String URL_MY_POST=baseTest+"/User/my_forum";

    //音乐
    public static final String URL_MUSIC_DETAIL=baseTest+"/Yiting/yitingxq";

    //音乐搜索
    public static final String URL_MUSIC_SEARCH=baseTest+"/Yiting/searchlist";
    //音乐播放
    public static final String URL_MUSIC_PLAY=baseTest+"/Yiting/yitingxj";
    //上午一堂课里面的每日精选
    public static final String URL_EVERYDAY_JX=baseTest+"/Yiting/flagjingxuan";
    //上午一堂课里面的每日推荐
    public static final String URL_EVERYDAY_TJ=baseTest+"/Yiting/flagtuijian";
    //上午一堂课里面的主题列表
    public static final String URL_EVERYDAY_THEME=baseTest+"/Yiting/zhutilist";
    //上午一堂课里面的分类列表
    public static final String URL_EVERYDAY_CLASS_LIFT=baseTest+"/Yiting/catelist";
    //上午一堂课里面的文章列表
    public static final String URL_EVERYDAY_CLASS_RIGHT=baseTest+"/Yiting/yitinglist";
    //主题精选书单列表
    public static final String URL_EVERYDAY_THEME_DETAIL=baseTest+"/Yiting/shudanlist";
    //欧洲进修课程
    public static final String URL_EUROPE_COURSE=baseTest+"/Ketang/ketanglist";
    //欧洲分校阅读论坛
    public static final String URL_FJ_READ=baseTest+"/Yuedu/yuedulist";
    //欧洲节日问候
    public static final String URL_FESTIVAL=baseTest+"/Huodong/huodonglist";
    //考试专区欧洲项目
    public static final String URL_PROJECT_SELECTED=baseTest+"/Xiangmu/xiangmulist";
    //报名列表
    public static final String URL_SIGN_UP=baseTest+"/User/baominglist";
    //报名详情
    public static final String URL_SIGN_UP_DETAIL=baseTest+"/User/baomingxq";
    //个人中心里面的积分日志
    public static final String URL_INTEGRAL_LIST=baseTest+"/User/jifenjilu";
    //个人中心积分指南
    public static final String URL_INTEGRAL_GUIDE=baseTest+"/User/jifenzhinan";
    //导师列表
    public static final String URL_TEACHER_LIST=baseTest+"/Xueyuan/xueyuanlist";
    //导师介绍
    public static final String URL_TEACHER_DETAIL=baseTest+"/Xueyuan/xueyuanjj";
    //导师笔记
    public static final String URL_TEACHER_NOTE_LIST=baseTest+"/Xueyuan/bijilist";
    //导师课程列表
    public static final String URL_TEACHER_COURSE_LIST=baseTest+"/Xueyuan/kechenglist";
    //导师课程介绍
    public static final String URL_TEACHER_VIDEO_DETAIL=baseTest+"/Xueyuan/kechengjj";
    //导师评论列表
    public static final String URL_TEACHER_COMMENT_LIST=baseTest+"/Xueyuan/pinglunlist";

    //导师评论发布
    public static final String URL_TEACHER_COMMENT_POST=baseTest+"/Xueyuan/pinglunadd";

    //商品列表
    public static final String URL_GOODS_LIST=baseTest+"/goods/index";
    //商品详情
    public static final String URL_GOODS_DETAILS=baseTest+"/goods/details";
    //发布的商品
    public static final String URL_PUBLISHED_GOODS=baseTest+"/User/goods";

    //提交订单
    public static final String URL_SUBMIT_ORDER=baseTest+"/goods/order_submit";

    //确认订单
    public static final String URL_CONFIRM_ORDER_INFO=baseTest+"/goods/order_cart";

    //下架商品
    public static final String URL_GOODS_OFF_SALE=baseTest+"/user/goods_sale";

    //发布商品草稿
    public static final String URL_GOODS_DRAFT=baseTest+"/goods/release_draft";


    //地址列表
    public static final String URL_ADDRESS_LIST=baseTest+"/User/address_list";

    //添加地址
    public static final String URL_ADD_ADDRESS=baseTest+"/User/address_add";

    //默认地址
    public static final String URL_DEFAULT_ADDRESS=baseTest+"/User/address_mo";

    //地址信息
    public static final String URL_ADDRESS_INFO=baseTest+"/User/address_info";
    //编辑地址
    public static final String URL_EDIT_ADDRESS=baseTest+"/User/address_upd";

    //删除地址
    public static final String URL_DEL_ADDRESS=baseTest+"/User/address_del";

    //个人中心修改个人信息
    public static final String URL_EDIT_PERSONAL=baseTest+"/user/personal";

    //立即购买
    public static final String URL_BUY_NOW_ORDER_INFO=baseTest+"/goods/order_cart";

    //商品方向我的粉丝列表
    public static final String URL_GOODS_PUBLISH_DIRECTION_LIST=baseTest+"/user/fans";
    //商品方向发布
    public static final String URL_GOODS_PUBLISH_DIRECTION_PUBLISH=baseTest+"/goods/navigation";
    //商品方向列表
    public static final String URL_GOODS_DIRECTION_LIST=baseTest+"/user/goods_dx";

    //商品编辑
    public static final String URL_GOODS_PUBLISHED_EDIT=baseTest+"/user/goods_info";

    //商品编辑
    public static final String URL_GOODS_PUBLISHED_EDITED=baseTest+"/user/goods_upd";


    //商品发布搜索
    public static final String URL_GOODS_PUBLISH_ORIGIN_SEARCH=baseTest+"/goods/screen";

    //商品发布
    public static final String URL_GOODS_PUBLISH=baseTest+"/goods/release";

    //商品订单
    public static final String URL_MINE_GOODS_ORDERS=baseTest+"/User/goods_order";

    //商品订单取消
    public static final String URL_MINE_GOODS_ORDERS_CANCEL=baseTest+"/user/goods_order_quxiao";

    //商品订单收货
    public static final String URL_MINE_GOODS_ORDERS_RECEIVED=baseTest+"/user/goods_order_queren";

    //商品订单进入
    public static final String URL_MINE_GOODS_ORDERS_INTO=baseTest+"/user/goods_order_info";

    //卖家订单
    public static final String URL_MINE_SALE_ORDER=baseTest+"/User/goods_sale_order";

    //商品图片上传
    public static final String URL_GOODS_UPLOAD_IMAGES=baseUrl+"/api/goods/uploads_images";

}
