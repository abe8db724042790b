/*
 * Shows the signed-in user's profile page and routes each of its menu rows to another screen. Each
 * time the fragment resumes, getUserData posts the stored token under TAG_USER_DATA. handleMsg
 * takes the reply with that tag, fills the header texts and avatar, caches profile fields in
 * shared preferences, and keeps the parsed bean for the edit-profile tap. A code 1000 reply clears
 * the stored data and opens the phone-number login screen instead. Scrolling drives onScroll,
 * which steps the top bar's background opacity, and the message row is handed to a callback set by
 * the host.
 */
package com.galtavia.ZiYou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.AuthenticationActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.activity.my.EditPersonalActivity;
import com.galtavia.ZiYou.activity.my.SetUpActivity;
import com.galtavia.ZiYou.base.BaseFragment;
import com.galtavia.ZiYou.bean.UserInfoBean;
import com.galtavia.ZiYou.goods.directiongoodslist.DirectionGoodsListActivity;
import com.galtavia.ZiYou.goods.mine.MinePublishedGoodsActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.order.address.AddressListActivity;
import com.galtavia.ZiYou.order.mine.MineGoodsOrderActivity;
import com.galtavia.ZiYou.order.saleorder.MineSaleOrderActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.view.MyScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and scroll listener; setUpView registers this instance on each
 * row, so the switch in onClick on the view id is the one place every row tap is dispatched.
 */
public class MySelfFragment extends BaseFragment implements MyScrollview.OnScrollListener {
    private MyScrollview my_scrollView;//scrollView
    private RelativeLayout my_top_rl;//整个头部的渐变颜色控制
    private RelativeLayout my_message_rl;
    private RelativeLayout my_heard_setUp_rl;
    private RelativeLayout my_people_edit;
    private ImageView my_heard_iv;
    private TextView my_name;
    private TextView my_income;
    private TextView my_fans_num;
    private TextView my_follow_num;
    private RelativeLayout my_authentication;
    private RelativeLayout my_album;
    private RelativeLayout my_wallet;
    private RelativeLayout my_purchase_order;
    private RelativeLayout my_sale_order;
    private RelativeLayout my_book;
    private RelativeLayout my_demand;
    private RelativeLayout customer_demand;
    private RelativeLayout my_collect;
    private RelativeLayout my_comment;
    private RelativeLayout my_setup;
    private TextView my_phone;
    private TextView my_approve;
    private RelativeLayout my_goods_order;
    private RelativeLayout my_goods_sale_order;
    private RelativeLayout my_published_goods;
    private RelativeLayout my_shipping_address;
    private RelativeLayout my_direction_goods_list;

    /**
     * Inflates fragment_my without attaching it to the container; initView later looks views up
     * through getView(), which works only once this view has been returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, null);
    }

    /**
     * Stores each row and text view of the layout in a field; setUpView and handleMsg dereference
     * these fields, so this must run before either of them.
     */
    @Override
    protected void initView() {
        my_scrollView = (MyScrollview) getView().findViewById(R.id.my_scrollView);
        my_top_rl = (RelativeLayout) getView().findViewById(R.id.my_top_rl);
        my_message_rl = (RelativeLayout) getView().findViewById(R.id.my_message_rl);
        my_heard_setUp_rl = (RelativeLayout) getView().findViewById(R.id.my_heard_setUp_rl);
        my_people_edit = (RelativeLayout) getView().findViewById(R.id.my_people_edit);
        my_heard_iv = (ImageView) getView().findViewById(R.id.my_heard_iv);
        my_name = (TextView) getView().findViewById(R.id.my_name);
        my_income = (TextView) getView().findViewById(R.id.my_income);
        my_fans_num = (TextView) getView().findViewById(R.id.my_fans_num);
        my_follow_num = (TextView) getView().findViewById(R.id.my_follow_num);
        my_authentication = (RelativeLayout) getView().findViewById(R.id.my_authentication);
        my_album = (RelativeLayout) getView().findViewById(R.id.my_album);
        my_wallet = (RelativeLayout) getView().findViewById(R.id.my_wallet);
        my_purchase_order = (RelativeLayout) getView().findViewById(R.id.my_purchase_order);
        my_sale_order = (RelativeLayout) getView().findViewById(R.id.my_sale_order);
        my_book = (RelativeLayout) getView().findViewById(R.id.my_book);
        my_demand = (RelativeLayout) getView().findViewById(R.id.my_demand);
        customer_demand = (RelativeLayout) getView().findViewById(R.id.customer_demand);
        my_collect = (RelativeLayout) getView().findViewById(R.id.my_collect);
        my_comment = (RelativeLayout) getView().findViewById(R.id.my_comment);
        my_setup = (RelativeLayout) getView().findViewById(R.id.my_setup);
        my_phone = (TextView) getView().findViewById(R.id.my_phone);
        my_approve = (TextView) getView().findViewById(R.id.my_approve);
        my_goods_order = (RelativeLayout) getView().findViewById(R.id.my_goods_order);
        my_goods_sale_order = (RelativeLayout) getView().findViewById(R.id.my_goods_sale_order);
        my_published_goods = (RelativeLayout) getView().findViewById(R.id.my_published_goods);
        my_shipping_address = (RelativeLayout) getView().findViewById(R.id.my_shipping_address);
        my_direction_goods_list = (RelativeLayout) getView().findViewById(R.id.my_direction_goods_list);
    }

    /**
     * Relies on initView having filled the fields. Only views registered here reach onClick; the
     * name, phone, income, approval and fans/follow count texts are display-only.
     */
    @Override
    protected void setUpView() {
        my_scrollView.setScrolListener(this);
        my_heard_iv.setOnClickListener(this);
        my_people_edit.setOnClickListener(this);
        my_message_rl.setOnClickListener(this);
        my_heard_setUp_rl.setOnClickListener(this);
        my_authentication.setOnClickListener(this);
        my_album.setOnClickListener(this);
        my_wallet.setOnClickListener(this);
        my_purchase_order.setOnClickListener(this);
        my_sale_order.setOnClickListener(this);
        my_book.setOnClickListener(this);
        my_demand.setOnClickListener(this);
        customer_demand.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_comment.setOnClickListener(this);
        my_setup.setOnClickListener(this);
        my_goods_order.setOnClickListener(this);
        my_goods_sale_order.setOnClickListener(this);
        my_published_goods.setOnClickListener(this);
        my_shipping_address.setOnClickListener(this);
        my_direction_goods_list.setOnClickListener(this);
    }

    /**
     * One Intent is built up front and filled per branch; every id registered in setUpView has a
     * case here.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_heard_iv://个人中心
                // Web-backed rows all open WebViewActivity and differ only in the relative page
                // path passed as the "url" extra, for example /user/personal.html here.
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/personal.html");
                startActivity(intent);
                break;
            case R.id.my_message_rl://消息中心
                // The message centre is not opened here; the tap and the view are forwarded to the
                // callback the host set through setOnButtonMessageClick, which has to be set
                // before this row is tapped.
                onButtonMessageClick.onClick(v);
                break;
            case R.id.my_heard_setUp_rl://设置
                // Same target as the my_setup row below; both open SetUpActivity with no extras.
                intent.setClass(getActivity(), SetUpActivity.class);
                startActivity(intent);
                break;
            case R.id.my_people_edit://编辑资料
                intent.setClass(getActivity(), EditPersonalActivity.class);
                // The edit screen gets the user_zt1 list copied into an ArrayList, a Serializable
                // type, under key "list" inside a Bundle passed as extra "bundle", plus the
                // user_zt value. This reads infoBean, which only a code 0 profile reply in
                // handleMsg assigns.
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", new ArrayList<String>(infoBean.getUser_zt1()));
                intent.putExtra("bundle", bundle);
                intent.putExtra("user_zt", infoBean.getUser_zt());
                startActivity(intent);
                break;
            case R.id.my_authentication://身份认证
                intent.setClass(getActivity(), AuthenticationActivity.class);
                startActivity(intent);
                break;
            case R.id.my_album://相册
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/album.html");
                startActivity(intent);
                break;
            case R.id.my_wallet://钱包
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/wallet.html");
                startActivity(intent);
                break;
            case R.id.my_purchase_order:
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/purchase_order.html");
                startActivity(intent);
                break;
            case R.id.my_sale_order:
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/sale_order.html");
                startActivity(intent);
                break;
            case R.id.my_book://路书
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/road_book.html");
                startActivity(intent);
                break;
            case R.id.my_demand://需求
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/demand.html");
                startActivity(intent);
                break;
            case R.id.customer_demand://定制需求
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/customer_demand.html");
                startActivity(intent);
                break;
            case R.id.my_collect://收藏
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/collection.html");
                startActivity(intent);
                break;
            case R.id.my_comment://评论
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "/user/comment.html");
                startActivity(intent);
                break;
            case R.id.my_setup://设置
                intent.setClass(getActivity(), SetUpActivity.class);
                startActivity(intent);
                break;
            case R.id.my_published_goods:// 我发布的商品
                // The goods, order, address and direction-list rows open native activities with no
                // extras, unlike the web pages above.
                intent.setClass(getActivity(), MinePublishedGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.my_goods_order: // 我的商品订单
                intent.setClass(getActivity(), MineGoodsOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.my_goods_sale_order:// 商品售卖订单
                intent.setClass(getActivity(), MineSaleOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.my_shipping_address:// 收货地址
                intent.setClass(getActivity(), AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_direction_goods_list:// 定向商品列表
                intent.setClass(getActivity(), DirectionGoodsListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Calling getUserData on every resume refreshes the header after returning from any screen
     * opened here, such as the edit-profile or authentication screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserData();
    }

    /**
     * Sends the token from shared preferences as the only form field; the request is tagged
     * TAG_USER_DATA so handleMsg can pick out its reply, and the inherited dialog is passed along
     * with it.
     */
    private void getUserData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharedPreferencesUtil.getToken(getActivity()));
        getData(TagConfig.TAG_USER_DATA, UrlStringConfig.URL_USER_DATA, map, dialog, HTTP_METHOD.POST);
    }

    /**
     * Handles only TAG_USER_DATA replies; other tags pass through the switch untouched. Code 0
     * updates the view and the cache, 1000 logs out, and every other code shows the server message
     * as a toast.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_USER_DATA:
                // The reply JSON is taken from the message again for each lookup rather than kept
                // in a local.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    infoBean = JsonUtil.getUserInfo(getJsonFromMsg(msg));
                    // Glide shows rmlstx while loading and also when the picture fails, so the
                    // avatar slot is not left empty.
                    Glide.with(getActivity()).load(infoBean.getUser_pic()).placeholder(R.mipmap.rmlstx).error(R.mipmap.rmlstx).into(my_heard_iv);
                    my_name.setText(infoBean.getNickname());
                    my_phone.setText(infoBean.getUser_name());
                    my_income.setText(infoBean.getUser_money());
                    my_fans_num.setText(infoBean.getFans());
                    my_follow_num.setText(infoBean.getFlow());
                    // "0".equals tolerates a null flag: only the exact string "0" shows 未认证 (not
                    // verified), and any other value, null included, shows 已认证.
                    if ("0".equals(infoBean.getRz_flag())) {
                        my_approve.setText("未认证");
                    } else {
                        my_approve.setText("已认证");
                    }
                    // Caches the nickname, bank card fields, mobile, city id and name, and the
                    // user_xx, user_xz, user_aihao, user_jieshao and user_jingyan values in shared
                    // preferences, overwriting earlier values on every successful load.
                    SharedPreferencesUtil.setNiCheng(getActivity(), infoBean.getNickname());
                    SharedPreferencesUtil.setCardNumber(getActivity(), infoBean.getCard_number());
                    SharedPreferencesUtil.setCardHolder(getActivity(), infoBean.getCardholder());
                    SharedPreferencesUtil.setOpeningBank(getActivity(), infoBean.getOpening_bank());
                    SharedPreferencesUtil.setMobile(getActivity(), infoBean.getMobile());
                    SharedPreferencesUtil.setCityId(getActivity(), infoBean.getUser_address());
                    SharedPreferencesUtil.setCity(getActivity(), infoBean.getUser_address1());
                    SharedPreferencesUtil.setUserXx(getActivity(), infoBean.getUser_xx());
                    SharedPreferencesUtil.setUserXz(getActivity(), infoBean.getUser_xz());
                    SharedPreferencesUtil.setUserAiHao(getActivity(), infoBean.getUser_aihao());
                    SharedPreferencesUtil.setUserJieShao(getActivity(), infoBean.getUser_jieshao());
                    SharedPreferencesUtil.setUserJingyan(getActivity(), infoBean.getUser_jingyan());

                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1000) {
                    // Code 1000 wipes the stored user data through cleanData before opening
                    // LoginNumberActivity, so the next login starts without the old values.
                    SharedPreferencesUtil.cleanData(getActivity());
                    Intent intent = new Intent(getActivity(), LoginNumberActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    //model
    private UserInfoBean infoBean;

    /**
     * Receives the current vertical offset, sets the header to dark1 and picks one of four alpha
     * steps. For example, scrollY 10 gives alpha 10, 100 gives 100, 200 gives 155 and 300 gives
     * 255, fully opaque. Values below 180 are caught by the second branch, so the third branch
     * only sees 180 to 289.
     */
    @Override
    public void onScroll(int scrollY) {
        my_top_rl.setBackgroundColor(getResources().getColor(R.color.dark1));
        my_top_rl.getBackground().setAlpha(0);
        if (scrollY < 24) {
            my_top_rl.getBackground().setAlpha(10);
        } else if ((scrollY >= 24) && (scrollY < 180)) { //颜色渐变处理
            my_top_rl.getBackground().setAlpha(100);
        } else if ((scrollY > 145) && (scrollY < 290)) { //颜色渐变处理
            my_top_rl.getBackground().setAlpha(155);
        } else {
            my_top_rl.getBackground().setAlpha(255);
        }
    }

    /**
     * Lets the host handle the message-row tap; onClick passes it the tapped view directly.
     */
    public interface OnButtonMessageClick {
        void onClick(View v);
    }

    private OnButtonMessageClick onButtonMessageClick;

    /**
     * Stores the callback for the message row; it must be set before that row can be clicked.
     */
    public void setOnButtonMessageClick(OnButtonMessageClick onButtonMessageClick) {
        this.onButtonMessageClick = onButtonMessageClick;
    }

}
