/*
 * Shows the registration screen: it requests a verification code, validates the form and posts the
 * new account, and also offers QQ/WeChat sign-in. onClick checks input and calls sendCode,
 * sendRegister or authorization. Each of these posts through getData with a tag, and handleMsg
 * branches on that tag. A code of 0 means success. For the code request it starts a TimeCount on
 * the get-code view; for registration it opens LoginNumberActivity so the user can sign in; for
 * third-party login it stores the user fields and opens MainActivity. Any other code shows the
 * reply's message. Three Boolean flags hold UI state between taps, and loginType carries the
 * chosen platform into the SDK callback.
 */
package com.galtavia.ZiYou.activity.login;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterActivity extends BaseActivity {

    private TextView title_title;
    private RelativeLayout title_back;
    private RelativeLayout title_sure;

    private TextView title_sure_tv;
    private EditText register_nickname_ed;
    private EditText register_phone_ed;
    private EditText register_pw_ed;
    private EditText register_new_pw_ed;
    private EditText register_sure_pw_ed;
    private TextView register_get_code;
    private ImageView register_new_get_see;
    private ImageView register_sure_get_see;
    private Button register_login_but;
    /**
     * True while the new-password field is masked; it starts true, and each tap on its eye icon
     * flips it and the field's transformation.
     */
    private Boolean isNew = true;
    /**
     * Same role as isNew, but for the confirm-password field and its icon.
     */
    private Boolean isSure = true;
    /**
     * Mirrors the agreement checkbox for the register button. It starts true and changes only when
     * the checkbox fires a change event, so registration is allowed until the box is unchecked.
     */
    private Boolean isCheck = true;
    private CheckBox register_cb;
    private ImageView number_weixin;
    private ImageView number_qq;
    /**
     * Platform label, "qq" or "wx", set in onClick before authorization and read in onComplete
     * when building the oauth parameter.
     */
    private String loginType;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_register);
    }

    /**
     * Binds the views from the layout installed in setOnCreate; setUpView is called last because
     * it uses every field assigned here.
     */
    @Override
    protected void init() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_sure_tv = (TextView) findViewById(R.id.title_sure_tv);
        title_sure = (RelativeLayout) findViewById(R.id.title_sure);
        register_nickname_ed = (EditText) findViewById(R.id.register_nickname_ed);
        register_phone_ed = (EditText) findViewById(R.id.register_phone_ed);
        register_pw_ed = (EditText) findViewById(R.id.register_pw_ed);
        register_new_pw_ed = (EditText) findViewById(R.id.register_new_pw_ed);
        register_sure_pw_ed = (EditText) findViewById(R.id.register_sure_pw_ed);
        register_get_code = (TextView) findViewById(R.id.register_get_code);
        register_new_get_see = (ImageView) findViewById(R.id.register_new_get_see);
        register_sure_get_see = (ImageView) findViewById(R.id.register_sure_get_see);
        register_login_but = (Button) findViewById(R.id.register_login_but);
        register_cb = (CheckBox) findViewById(R.id.register_cb);
        number_weixin = (ImageView) findViewById(R.id.number_weixin);
        number_qq = (ImageView) findViewById(R.id.number_qq);
        setUpView();
    }


    /**
     * Relabels the shared title bar, turning its right action into a link to code login, and
     * attaches this activity as the click handler for every tappable view.
     */
    private void setUpView() {
        title_title.setText("注册");
        title_sure_tv.setTextColor(getResources().getColor(R.color.dark2));
        title_sure_tv.setVisibility(View.VISIBLE);
        title_sure_tv.setText("手机验证码登录");
        title_sure.setVisibility(View.VISIBLE);

        title_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        register_get_code.setOnClickListener(this);
        register_new_get_see.setOnClickListener(this);
        register_sure_get_see.setOnClickListener(this);
        register_login_but.setOnClickListener(this);
        number_weixin.setOnClickListener(this);
        number_qq.setOnClickListener(this);
        // Copies the checkbox state into isCheck so the register branch can test a field instead
        // of querying the view.
        register_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    isCheck = true;
                }else {
                    isCheck = false;
                }
            }
        });

    }

    /**
     * Requests a code with code_lx "reg" for the trimmed phone/email; the reply is handled under
     * TAG_CODE.
     */
    private void sendCode() {
        Map<String,String> map = new HashMap<>();
        map.put("code_lx","reg");
        map.put("username",register_phone_ed.getText().toString().trim());
        getData(TagConfig.TAG_CODE,UrlStringConfig.URL_CODE,map,dialog,HTTP_METHOD.POST);
    }

    /**
     * Builds the account request. The nickname, phone/email and new password are trimmed, and the
     * text of register_pw_ed goes out as mobile_code. The confirm field is not sent, because
     * onClick has already required it to equal the new password.
     */
    private void sendRegister() {
        Map<String,String> map = new HashMap<>();
        map.put("nickname",register_nickname_ed.getText().toString().trim());
        map.put("username",register_phone_ed.getText().toString().trim());
        map.put("password",register_new_pw_ed.getText().toString().trim());
        map.put("mobile_code",register_pw_ed.getText().toString().trim());
        getData(TagConfig.TAG_REGISTER,UrlStringConfig.URL_REGISTER,map,dialog,HTTP_METHOD.POST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                // Back only finishes, returning to whichever screen opened registration.
                RegisterActivity.this.finish();
                break;
            case R.id.title_sure:
                Intent intent = new Intent(RegisterActivity.this,LoginCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.number_qq:
                loginType = "qq";
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.number_weixin:
                loginType = "wx";
                authorization(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.register_get_code:
                if(register_phone_ed.getText().toString().equals("")){
                    ToastUtil.showToast(RegisterActivity.this,"请您填写手机号或邮箱");
                }else if(!(Validator.isMobile(register_phone_ed.getText().toString()))&&!(Validator.isEmail(register_phone_ed.getText().toString()))){
                    ToastUtil.showToast(RegisterActivity.this,"请您填写正确的手机号或邮箱");
                }else {
                    sendCode();
                }

                break;
            // Toggle: with isNew true the first tap shows plain text, swaps the icon and sets
            // isNew false; the next tap masks the field again and restores true.
            case R.id.register_new_get_see:
                if (isNew) {
                    register_new_pw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_new_get_see.setImageResource(R.mipmap.selectbtn);
                    isNew = false;
                } else {
                    register_new_pw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_new_get_see.setImageResource(R.mipmap.yanjing);
                    isNew = true;
                }
                break;
            case R.id.register_sure_get_see:
                if (isSure) {
                    register_sure_pw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_sure_get_see.setImageResource(R.mipmap.selectbtn);
                    isSure = false;
                } else {
                    register_sure_pw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_sure_get_see.setImageResource(R.mipmap.yanjing);
                    isSure = true;
                }
                break;
            // The agreement is checked first, then the fields in the order nickname, code,
            // password, confirm, phone/email. Only the first failure is shown, so a form missing
            // both nickname and phone reports only the nickname.
            case R.id.register_login_but:
                if(!isCheck){
                    ToastUtil.showToast(RegisterActivity.this,"请阅读自由导航协议");
                }else {
                    if(register_nickname_ed.getText().toString().equals("")){
                        ToastUtil.showToast(RegisterActivity.this,"请您填写您的昵称");
                    }else if(register_pw_ed.getText().toString().equals("")){
                        ToastUtil.showToast(RegisterActivity.this,"请您填写验证码");
                    }else if(register_new_pw_ed.getText().toString().equals("")){
                        ToastUtil.showToast(RegisterActivity.this,"请您填写密码");
                    }else if(register_sure_pw_ed.getText().toString().equals("")){
                        ToastUtil.showToast(RegisterActivity.this,"请您填写确认密码");
                    }else if(register_phone_ed.getText().toString().equals("")){
                        ToastUtil.showToast(RegisterActivity.this,"请您填写手机号或邮箱");
                    }else if(!register_new_pw_ed.getText().toString().equals(register_sure_pw_ed.getText().toString())){
                        ToastUtil.showToast(RegisterActivity.this,"您的密码不一致，请重新填写");
                    }else {
                        sendRegister();
                    }
                }

                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            // The countdown on the get-code view is created only after a success code, so a failed
            // request leaves the view as it was and shows the reply's message instead.
            case TagConfig.TAG_CODE:
                if(JsonUtil.getCode(getJsonFromMsg(msg))==0){
                    TimeCount timeCount = new TimeCount(60000L, 1000L, register_get_code);
                    timeCount.start();
                }else {
                    ToastUtil.showToast(RegisterActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // Third-party login success marks the state "1" and persists the token, picture, id,
            // nickname and user_name from data before opening MainActivity.
            case TagConfig.TAG_THIRD_LOGIN:
                if(JsonUtil.getCode(getJsonFromMsg(msg))==0){
                    JSONObject jsonObject = JSONObject.parseObject(getJsonFromMsg(msg)).getJSONObject("data");
                    SharedPreferencesUtil.setState(RegisterActivity.this,"1");
                    SharedPreferencesUtil.setToken(RegisterActivity.this,jsonObject.getString("user_token"));
                    SharedPreferencesUtil.setHeardUril(RegisterActivity.this,jsonObject.getString("user_pic"));
                    SharedPreferencesUtil.setUserId(RegisterActivity.this,jsonObject.getString("user_id"));
                    SharedPreferencesUtil.setNiCheng(RegisterActivity.this,jsonObject.getString("nickname"));
                    SharedPreferencesUtil.setPhone(RegisterActivity.this,jsonObject.getString("user_name"));
                    Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(RegisterActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // After a successful registration nothing is stored locally; the user is sent to the
            // password login screen to sign in with the new account.
            case TagConfig.TAG_REGISTER:
                if(JsonUtil.getCode(getJsonFromMsg(msg))==0){
                    Intent intent = new Intent(RegisterActivity.this,LoginNumberActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(RegisterActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }

    }

    /**
     * Fetches the platform profile through the Umeng SDK. Only onComplete acts by posting
     * TAG_THIRD_LOGIN; start, error and cancel are no-ops, so a cancelled authorization sends
     * nothing.
     */
    private void authorization(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(RegisterActivity.this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionId = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");//名称
                String gender = map.get("gender");//性别
                String iconurl = map.get("iconurl");//头像地址
                String biaoshi = "";
                // openid wins when it is non-empty; otherwise uid is used. For example, openid
                // null with uid "42" sends openid=42.
                if(TextUtils.isEmpty(openid)){
                    biaoshi = uid;
                }else {
                    biaoshi = openid;
                }
                // Only the chosen key, loginType, name and icon URL are posted; the token, gender
                // and other values read above are not included.
                Map<String,String> map1 = new HashMap<>();
                map1.put("openid",biaoshi);
                map1.put("oauth",loginType);
                map1.put("nickname",name);
                map1.put("head_pic",iconurl);
                getData(TagConfig.TAG_THIRD_LOGIN,UrlStringConfig.URL_THIRD_LOGIN,map1,dialog,HTTP_METHOD.POST);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Forwards each activity result to UMShareAPI, which the SDK needs in order to complete the
     * authorization flow and call the listener registered in authorization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

}
