/*
 * Lets the user change the login password: three fields take the old password, the new one and its
 * confirmation, and each has an eye icon that toggles whether its text is shown. On the confirm
 * button, onClick checks that all three are filled and that the two new entries match, then
 * setEditPasswd posts them with the saved token through the base class's getData. The reply comes
 * back to handleMsg under TAG_EDIT_PASS. There, code 0 shows the server message and closes the
 * screen, code 1000 clears saved data and opens the login screen, and other codes show the server
 * message.
 */
package com.galtavia.ZiYou.activity.my;

import android.content.Intent;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

//修改登录密码
public class EditPassWordActivity extends BaseActivity {

    @Override
    protected void setOnCreate() {
        // init's findViewById lookups depend on this layout being set first; without it they
        // return null.
        setContentView(R.layout.act_edit_pass);
    }


    /*
     *标题栏
     */
    private RelativeLayout title_back;//返回按钮布局文件
    private TextView title_title;//标题内容

    /*
     * 修改密码
     */
    private EditText edit_pass_old_pw_ed;//输入旧密码
    private EditText edit_pass_new_pw_ed;//输入新密码
    private EditText edit_pass_sure_new_pw_ed;//输入确认新密码
    private ImageView edit_pass_old_get_see;//旧密码看不看
    private ImageView edit_pass_new_see;//新密码看不看
    private ImageView edit_pass_sure_new_get_see;//确认新密码看不看
    private Button edit_pass_but;//确认修改

    /**
     * Each flag tracks one field's visibility toggle: true means the next tap reveals the text,
     * and false means the next tap masks it again. They are boxed Booleans but are never null,
     * because each starts true and is only ever set to true or false.
     */
    private Boolean isOld = true;
    private Boolean isNew = true;
    private Boolean isSure = true;

    @Override
    protected void init() {
        /*
         * 标题栏
         */
        title_title = (TextView) findViewById(R.id.title_title);
        title_title.setText("修改密码");

        title_back = (RelativeLayout) findViewById(R.id.title_back);//返回布局
        title_back.setOnClickListener(this);

        /*
         *  修改密码
         */
        edit_pass_old_pw_ed = (EditText) findViewById(R.id.edit_pass_old_pw_ed);//输入旧密码
        edit_pass_new_pw_ed = (EditText) findViewById(R.id.edit_pass_new_pw_ed);//输入新密码
        edit_pass_sure_new_pw_ed = (EditText) findViewById(R.id.edit_pass_sure_new_pw_ed);//输入确认新密码
        edit_pass_old_get_see = (ImageView) findViewById(R.id.edit_pass_old_get_see);//旧密码看不看
        edit_pass_old_get_see.setOnClickListener(this);
        edit_pass_new_see = (ImageView) findViewById(R.id.edit_pass_new_see);//新密码看不看
        edit_pass_new_see.setOnClickListener(this);
        edit_pass_sure_new_get_see = (ImageView) findViewById(R.id.edit_pass_sure_new_get_see);//确认新密码看不看
        edit_pass_sure_new_get_see.setOnClickListener(this);
        edit_pass_but = (Button) findViewById(R.id.edit_pass_but);//确认修改
        edit_pass_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back://返回按钮
                finish();
                break;

            case R.id.edit_pass_but://确认修改

                // Checks run in order and stop at the first failure, so the user sees only one
                // toast per tap. All of them compare the untrimmed text.
                if (edit_pass_old_pw_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this,"请您的旧密码");
                    return;
                }

                if (edit_pass_new_pw_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this,"请您的新密码");
                    return;
                }

                if (edit_pass_sure_new_pw_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this,"请您的确认新密码");
                    return;
                }

                // The match is exact and untrimmed, while setEditPasswd trims before sending. So
                // 'abc ' against 'abc' is rejected here although both would be posted as 'abc',
                // and ' abc' against ' abc' passes and is posted as 'abc'.
                if (!edit_pass_sure_new_pw_ed.getText().toString().equals(edit_pass_new_pw_ed.getText().toString())) {
                    ToastUtil.showToast(this,"请您输入的新密码不一致");
                    return;
                }

                setEditPasswd();


                break;

            case R.id.edit_pass_new_see://新密码看不看

                // HideReturnsTransformationMethod shows the characters as typed and
                // PasswordTransformationMethod masks them. The icon changes together with the mode
                // so that it matches the current state, and flipping the flag keeps the next tap
                // going the other way.
                if (isNew) {

                    edit_pass_new_pw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_pass_new_see.setImageResource(R.mipmap.selectbtn);
                    isNew = false;
                } else {
                    edit_pass_new_pw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_pass_new_see.setImageResource(R.mipmap.yanjing);
                    isNew = true;
                }
                break;

            case R.id.edit_pass_old_get_see://旧密码看不看

                // This is the same toggle as the new-password field, driven by isOld and applied
                // to the old-password field.
                if (isOld) {

                    edit_pass_old_pw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_pass_old_get_see.setImageResource(R.mipmap.selectbtn);
                    isOld = false;
                } else {
                    edit_pass_old_pw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_pass_old_get_see.setImageResource(R.mipmap.yanjing);
                    isOld = true;
                }

                break;

            case R.id.edit_pass_sure_new_get_see://确认新密码看不看

                // This is the same toggle again, driven by isSure and applied to the confirmation
                // field.
                if (isSure) {

                    edit_pass_sure_new_pw_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_pass_sure_new_get_see.setImageResource(R.mipmap.selectbtn);
                    isSure = false;
                } else {
                    edit_pass_sure_new_pw_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edit_pass_sure_new_get_see.setImageResource(R.mipmap.yanjing);
                    isSure = true;
                }
                break;
        }
    }

    /*
     * 修改登录密码操作
     */
    private void setEditPasswd() {
        // Both the new password and its confirmation are sent, as pass and pass1, and onClick has
        // already checked that they match before trimming.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharedPreferencesUtil.getToken(this));
        map.put("oldpass", edit_pass_old_pw_ed.getText().toString().trim());
        map.put("pass", edit_pass_new_pw_ed.getText().toString().trim());
        map.put("pass1", edit_pass_sure_new_pw_ed.getText().toString().trim());
        // TAG_EDIT_PASS must match the case in handleMsg, so change both together.
        getData(TagConfig.TAG_EDIT_PASS, UrlStringConfig.URL_EDIT_PASS, map, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void handleMsg(Message msg) {

        switch (msg.what) {
            case TagConfig.TAG_EDIT_PASS://修改密码

                // Unlike the bank-card screen, success here shows the server's own message before
                // closing.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {

                    ToastUtil.showToast(EditPassWordActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));
                    finish();

                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1000) {

                    // Code 1000 wipes saved data and opens the login screen without finishing this
                    // activity.
                    SharedPreferencesUtil.cleanData(this);
                    //跳登录页
                    Intent intent = new Intent(this, LoginNumberActivity.class);
                    startActivity(intent);

                } else {

                    // Every other code only shows the server message and leaves all three fields
                    // as entered, so the user can correct them and resubmit.
                    ToastUtil.showToast(EditPassWordActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));

                }

                break;
        }

    }
}
