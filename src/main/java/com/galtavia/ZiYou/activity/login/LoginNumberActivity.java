/*
 * Shows a password login screen that leads either to a username/password POST or to a QQ/WeChat
 * authorization followed by a third-party login POST. init binds the views and sends every
 * tappable one to onClick. Requests go out through getData with a tag, and handleMsg branches on
 * that same tag to read the JSON reply. A code of 0 is treated as success: the user fields under
 * data are written through SharedPreferencesUtil and MainActivity is started; any other code shows
 * the reply's message as a toast. loginType is shared between onClick and the authorization
 * callback, so it is set before authorization starts.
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

import java.util.HashMap;
import java.util.Map;

public class LoginNumberActivity extends BaseActivity {

    private TextView title_title;
    private RelativeLayout title_back;
    private RelativeLayout title_sure;

    private TextView title_sure_tv;
    private EditText number_phone_ed;
    private EditText number_pw_ed;
    private Button number_login_but;
    private TextView number_phone_code;
    private TextView number_back_pw;
    private ImageView number_weixin;
    private ImageView number_qq;
    /**
     * Platform label, "qq" or "wx", posted as oauth with the third-party login; onClick writes it
     * just before authorization and onComplete reads it later, so it always reflects the last
     * platform button tapped.
     */
    private String loginType;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_login_number);
    }

    /**
     * Looks up views in the layout that setOnCreate installs, so that layout must already be set;
     * setUpView comes last because it dereferences the fields assigned here.
     */
    @Override
    protected void init()  {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_sure_tv = (TextView) findViewById(R.id.title_sure_tv);
        title_sure = (RelativeLayout) findViewById(R.id.title_sure);
        number_phone_ed = (EditText) findViewById(R.id.number_phone_ed);
        number_pw_ed = (EditText) findViewById(R.id.number_pw_ed);
        number_login_but = (Button) findViewById(R.id.number_login_but);
        number_phone_code = (TextView) findViewById(R.id.number_phone_code);
        number_back_pw = (TextView) findViewById(R.id.number_back_pw);
        number_weixin = (ImageView) findViewById(R.id.number_weixin);
        number_qq = (ImageView) findViewById(R.id.number_qq);
        setUpView();
    }

    /**
     * Reuses the shared title bar by making its right-hand action visible and labelling it for
     * registration, then routes every tappable view to this activity's onClick.
     */
    private void setUpView() {
        title_title.setText("登录");
        title_sure_tv.setTextColor(getResources().getColor(R.color.dark2));
        title_sure_tv.setVisibility(View.VISIBLE);
        title_sure_tv.setText("注册");
        title_sure.setVisibility(View.VISIBLE);

        title_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        number_login_but.setOnClickListener(this);
        number_phone_code.setOnClickListener(this);
        number_back_pw.setOnClickListener(this);
        number_weixin.setOnClickListener(this);
        number_qq.setOnClickListener(this);

    }

    /**
     * Posts the trimmed phone/email and password as username and user_pwd; onClick calls it only
     * after rejecting empty fields, and the reply comes back to handleMsg under TAG_NUMBTER_LOGIN.
     */
    private void sendNumberLogin() {
        Map<String,String> map = new HashMap<>();
        map.put("username",number_phone_ed.getText().toString().trim());
        map.put("user_pwd",number_pw_ed.getText().toString().trim());
        getData(TagConfig.TAG_NUMBTER_LOGIN,UrlStringConfig.URL_NUMBTER_LOGIN,map,dialog,HTTP_METHOD.POST);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // Back opens MainActivity explicitly and then finishes, so this screen does not stay
            // in the back stack.
            case R.id.title_back:
                intent = new Intent(LoginNumberActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.title_sure:
                intent = new Intent(LoginNumberActivity.this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.number_login_but:
                // Phone is checked before password, so with both empty only the phone prompt
                // appears and nothing is sent.
                if(number_phone_ed.getText().toString().equals("")){
                    ToastUtil.showToast(LoginNumberActivity.this,"请您填写手机号或邮箱");
                }else if(number_pw_ed.getText().toString().equals("")){
                    ToastUtil.showToast(LoginNumberActivity.this,"请您填写密码");
                }else {
                    sendNumberLogin();
                }
                break;
            case R.id.number_qq:
                // loginType has to be assigned before authorization because the SDK's onComplete
                // callback reads the field later.
                loginType = "qq";
                authorization(SHARE_MEDIA.QQ);
                break;
            case R.id.number_weixin:
                loginType = "wx";
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.number_phone_code:
                 intent = new Intent(LoginNumberActivity.this,LoginCodeActivity.class);
                 startActivity(intent);
                break;
            case R.id.number_back_pw:
                intent = new Intent(LoginNumberActivity.this,ForgetPassWordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            // On code 0 the login state is set to "1" and the token, picture, id, nickname and
            // user_name from data are persisted before MainActivity opens.
            case TagConfig.TAG_NUMBTER_LOGIN:
                if(JsonUtil.getCode(getJsonFromMsg(msg))==0){
                    JSONObject jsonObject = JSONObject.parseObject(getJsonFromMsg(msg)).getJSONObject("data");
                    SharedPreferencesUtil.setState(LoginNumberActivity.this,"1");
                    SharedPreferencesUtil.setToken(LoginNumberActivity.this,jsonObject.getString("user_token"));
                    SharedPreferencesUtil.setHeardUril(LoginNumberActivity.this,jsonObject.getString("user_pic"));
                    SharedPreferencesUtil.setUserId(LoginNumberActivity.this,jsonObject.getString("user_id"));
                    SharedPreferencesUtil.setNiCheng(LoginNumberActivity.this,jsonObject.getString("nickname"));
                    SharedPreferencesUtil.setPhone(LoginNumberActivity.this,jsonObject.getString("user_name"));
                    Intent intent = new Intent(LoginNumberActivity.this,MainActivity.class);
                    startActivity(intent);

                }else {
                    ToastUtil.showToast(LoginNumberActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // Handled like the password login, except that no phone value is written from
            // user_name here.
            case TagConfig.TAG_THIRD_LOGIN:
                if(JsonUtil.getCode(getJsonFromMsg(msg))==0){
                    JSONObject jsonObject = JSONObject.parseObject(getJsonFromMsg(msg)).getJSONObject("data");
                    SharedPreferencesUtil.setState(LoginNumberActivity.this,"1");
                    SharedPreferencesUtil.setToken(LoginNumberActivity.this,jsonObject.getString("user_token"));
                    SharedPreferencesUtil.setHeardUril(LoginNumberActivity.this,jsonObject.getString("user_pic"));
                    SharedPreferencesUtil.setUserId(LoginNumberActivity.this,jsonObject.getString("user_id"));
                    SharedPreferencesUtil.setNiCheng(LoginNumberActivity.this,jsonObject.getString("nickname"));
                    Intent intent = new Intent(LoginNumberActivity.this,MainActivity.class);
                    startActivity(intent);

                }else {
                    ToastUtil.showToast(LoginNumberActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }

    }

    /**
     * Asks the Umeng SDK for the user's platform profile. Only onComplete acts, turning the
     * profile into a TAG_THIRD_LOGIN request; start, error and cancel do nothing, so a cancelled
     * authorization leaves the screen as it was.
     */
    private void authorization(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(LoginNumberActivity.this, share_media, new UMAuthListener() {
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
                // The account key prefers openid and falls back to uid when openid is null or
                // empty: openid "" with uid "123" sends 123, while openid "abc" with uid "123"
                // sends abc.
                String biaoshi = "";
                if(TextUtils.isEmpty(openid)){
                    biaoshi = uid;
                }else {
                    biaoshi = openid;
                }
                // Only the key, the platform label, the display name and the avatar URL are
                // posted; the other profile values read above are not sent.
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
     * Every result is handed on to UMShareAPI so the SDK can complete the authorization begun in
     * authorization and reach its listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

}
