/*
 * Signs a user in with a one-time code requested for a phone number or email, with links to
 * registration and to password login, plus WeChat or QQ sign-in. onClick validates the fields and
 * calls sendCode, sendCodeLogin or authorization. Each posts through getData with a TagConfig tag,
 * and handleMsg switches on msg.what against those tags. A successful code login or third-party
 * login stores the returned session fields through SharedPreferencesUtil and opens MainActivity.
 * loginType carries the chosen platform from the tap into the SDK callback, and onActivityResult
 * hands results on to UMShareAPI.
 */
package com.galtavia.ZiYou.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.MainActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.utils.TimeCount;
import com.galtavia.ZiYou.utils.Validator;

import java.util.HashMap;
import java.util.Map;

public class LoginCodeActivity extends BaseActivity {
    private RelativeLayout title_back;
    private TextView title_title;
    /**
     * The title bar's right-hand slot, used here as the link to RegisterActivity.
     */
    private RelativeLayout title_sure;
    private TextView title_sure_tv;

    private EditText code_phone_ed;//手机号或邮箱
    private EditText code_pw_ed;//验证码
    private Button code_login_but;

    private TextView code_phone_code;//切换账号密码登录
    private TextView code_get_code;//获取验证码

    private ImageView number_weixin;//微信登录
    private ImageView number_qq;//qq登录

    /**
     * Written in onClick before authorization is called, and read in onComplete as the oauth
     * value.
     */
    private String loginType;//第三方登录类型

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_login_code);
    }

    @Override
    protected void init() {
        // setUpView is called at the end and needs every field below to be found first.
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_sure_tv = (TextView) findViewById(R.id.title_sure_tv);
        title_sure = (RelativeLayout) findViewById(R.id.title_sure);
        code_phone_ed = (EditText) findViewById(R.id.code_phone_ed);
        code_pw_ed = (EditText) findViewById(R.id.code_pw_ed);
        code_login_but = (Button) findViewById(R.id.code_login_but);
        code_phone_code = (TextView) findViewById(R.id.code_phone_code);
        code_get_code = (TextView) findViewById(R.id.code_get_code);

        number_weixin = (ImageView) findViewById(R.id.number_weixin);
        number_qq = (ImageView) findViewById(R.id.number_qq);
        setUpView();
    }

    private void setUpView() {
        title_title.setText("手机验证码登录");
        // Both the text and its container are made visible, and the container gets the click
        // listener, so a tap anywhere on it reaches the title_sure case.
        title_sure_tv.setTextColor(getResources().getColor(R.color.dark2));
        title_sure_tv.setVisibility(View.VISIBLE);
        title_sure_tv.setText("注册");
        title_sure.setVisibility(View.VISIBLE);

        title_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        code_login_but.setOnClickListener(this);
        code_phone_code.setOnClickListener(this);
        code_get_code.setOnClickListener(this);

        number_weixin.setOnClickListener(this);
        number_qq.setOnClickListener(this);
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        Map<String, String> parms = new HashMap<String, String>();
        // code_lx "login" asks for a sign-in code, unlike the "back" type used for password
        // recovery.
        parms.put("code_lx", "login");//验证码类型
        parms.put("username", code_phone_ed.getText().toString().trim());//登录账号手机或邮箱
        getData(TagConfig.TAG_CODE, UrlStringConfig.URL_CODE, parms, dialog, HTTP_METHOD.POST);
    }

    /**
     * 验证码登录
     */
    private void sendCodeLogin() {
        // The reply is handled under TAG_QUICK_LOGIN in handleMsg, which saves the session when
        // the code is accepted.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("username", code_phone_ed.getText().toString().trim());//手机号/邮箱
        parms.put("send_code", code_pw_ed.getText().toString().trim());//验证码
        getData(TagConfig.TAG_QUICK_LOGIN, UrlStringConfig.URL_QUICK_LOGIN, parms, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                //返回按钮
                finish();
                break;
            case R.id.title_sure:
                //注册按钮
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.code_phone_code:
                //账号密码登录
                Intent intent2 = new Intent(this, LoginNumberActivity.class);
                startActivity(intent2);
                break;
            case R.id.code_get_code:
                //获取验证码
                //判断用户是否填写手机号或邮箱
                if (code_phone_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请您填写手机号或邮箱");
                } else {
                    //判断是否为正确的手机号或邮箱
                    if (!Validator.isMobile(code_phone_ed.getText().toString()) && !Validator.isEmail(code_phone_ed.getText().toString())) {
                        ToastUtil.showToast(this, "请您填写正确的手机号或邮箱");
                    } else {
                        //获取验证码
                        sendCode();
                    }
                }
                break;
            case R.id.code_login_but:
                //判断是否填写手机号或邮箱
                if (code_phone_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this, "请您填写手机号或邮箱");
                } else {
                    if (code_pw_ed.getText().toString().equals("")) {
                        ToastUtil.showToast(this, "请您填写验证码");
                    } else {
                        sendCodeLogin();
                    }
                }
                break;
            case R.id.number_weixin:
                //微信登录
                loginType = "wx";
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.number_qq:
                //qq登录
                loginType = "qq";
                authorization(SHARE_MEDIA.QQ);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_QUICK_LOGIN:
                // Success is a code of 0. The data object's token, picture, id, nickname and
                // user_name are saved, with state "1", before MainActivity starts. The
                // TAG_THIRD_LOGIN case below does the same with the third-party reply.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    //保存个人信息
                    JSONObject jsonObject = JSONObject.parseObject(getJsonFromMsg(msg)).getJSONObject("data");
                    SharedPreferencesUtil.setState(this, "1");
                    SharedPreferencesUtil.setToken(this, jsonObject.getString("user_token"));
                    SharedPreferencesUtil.setHeardUril(this, jsonObject.getString("user_pic"));
                    SharedPreferencesUtil.setUserId(this, jsonObject.getString("user_id"));
                    SharedPreferencesUtil.setNiCheng(this, jsonObject.getString("nickname"));
                    SharedPreferencesUtil.setPhone(this, jsonObject.getString("user_name"));
                    //跳转页面
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_CODE:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    // The countdown on the get-code view starts only after the server accepts the
                    // request; otherwise the server's msg is shown.
                    TimeCount timeCount = new TimeCount(60000, 1000, code_get_code);
                    timeCount.start();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_THIRD_LOGIN:
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    JSONObject jsonObject = JSONObject.parseObject(getJsonFromMsg(msg)).getJSONObject("data");
                    SharedPreferencesUtil.setState(this, "1");
                    SharedPreferencesUtil.setToken(this, jsonObject.getString("user_token"));
                    SharedPreferencesUtil.setHeardUril(this, jsonObject.getString("user_pic"));
                    SharedPreferencesUtil.setUserId(this, jsonObject.getString("user_id"));
                    SharedPreferencesUtil.setNiCheng(this, jsonObject.getString("nickname"));
                    SharedPreferencesUtil.setPhone(this, jsonObject.getString("user_name"));
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    /**
     * 第三方登录
     */
    private void authorization(SHARE_MEDIA share_media) {
        // Only onComplete posts anything; onStart, onError and onCancel have empty bodies, so a
        // failed or cancelled authorization sends no request.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {//授权开始回调
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uid = map.get("uid");// 获取用户ID
                String openid = map.get("openid"); //微信的openid
                String unionid = map.get("unionid");//获取微信unionid（授权的app必须绑定微信开放平台才可获取到）
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");// 微信才有的access_token刷新token
                String expires_in = map.get("expires_in");// 微信的token过期时间
                String name = map.get("name");// 获取用户姓名
                String gender = map.get("gender");// 获取用户的性别
                String iconurl = map.get("iconurl");// 获取用户的头像

                String biaoshi = "";
                // An empty or null openid selects uid instead. Example: after tapping the QQ icon,
                // a result with a uid but no openid sends that uid under openid and "qq" under
                // oauth.
                if (TextUtils.isEmpty(openid)) {
                    //qq
                    biaoshi = uid;
                } else {
                    //微信
                    biaoshi = openid;
                }
                //第三方登录。
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("openid", biaoshi);//微信、qq对应（openid）
                parms.put("oauth", loginType); //微信（wx）、qq（qq）
                parms.put("nickname", name);//第三方昵称
                parms.put("head_pic", iconurl);//第三方头像
                getData(TagConfig.TAG_THIRD_LOGIN, UrlStringConfig.URL_THIRD_LOGIN, parms, dialog, HTTP_METHOD.POST);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    //这里是调用第三方时需要重写的方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each result to UMShareAPI so the authorization started in authorization can finish
        // and call its listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
