/*
 * Collects a bank card number, issuing bank, cardholder name and phone number, checks that none is
 * empty, and posts them with the saved token through the base class's getData. setOnCreate sets
 * the layout, init then finds the title bar and form views and registers this activity as their
 * click listener, and onClick drives validation. The reply comes back to handleMsg under
 * TAG_BANG_BANK: code 0 closes the screen, code 1000 clears saved data and opens the login screen,
 * and any other code shows the server's message. onResume fills three labels from card details
 * kept in preferences.
 */
package com.galtavia.ZiYou.activity.my;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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

//绑定银行卡
public class BangBankActivity extends BaseActivity {

    @Override
    protected void setOnCreate() {
        // init's findViewById lookups depend on this layout being set first; without it they
        // return null.
        setContentView(R.layout.act_bang_bank);

    }


    /*
     *标题栏
     */
    private RelativeLayout title_back;//返回按钮布局文件
    private TextView title_title;//标题内容
    private RelativeLayout title_sure;//完成布局
    private TextView title_sure_tv;//完成

    /*
     * 绑定银行卡页面
     */
    private TextView bank_bank_tv;
    private TextView bank_pop_tv;
    private TextView bank_bank_name_tv;
    private EditText bank_number_ed;//输入银行卡卡号
    private EditText bank_bank_ed;//发卡银行
    private EditText bank_pop_ed;//持卡人姓名
    private EditText bank_phone_ed;//手机号码


    @Override
    protected void init() {

        /*
         * 标题栏
         */
        title_sure = (RelativeLayout) findViewById(R.id.title_sure);
        // The title bar's right-hand button is reused as the submit control for this form, and its
        // click is what starts validation in onClick.
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setOnClickListener(this);
        title_sure_tv = (TextView) findViewById(R.id.title_sure_tv);
        title_sure_tv.setText("提交");

        title_title = (TextView) findViewById(R.id.title_title);
        title_title.setText("绑定银行卡");

        title_back = (RelativeLayout) findViewById(R.id.title_back);//返回布局
        title_back.setOnClickListener(this);


        /*
         * 绑定银行卡页面
         */
        bank_bank_tv = (TextView) findViewById(R.id.bank_bank_tv);
        bank_pop_tv = (TextView) findViewById(R.id.bank_pop_tv);
        bank_bank_name_tv = (TextView) findViewById(R.id.bank_bank_name_tv);
        bank_number_ed = (EditText) findViewById(R.id.bank_number_ed);//输入银行卡卡号
        bank_bank_ed = (EditText) findViewById(R.id.bank_bank_ed);//发卡银行
        bank_pop_ed = (EditText) findViewById(R.id.bank_pop_ed);//持卡人姓名
        bank_phone_ed = (EditText) findViewById(R.id.bank_phone_ed);//手机号码

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back://返回按钮
                finish();
                break;

            case R.id.title_sure://完成


                // Fields are checked in screen order, and the first empty one stops the submit
                // with its own toast. The check uses the untrimmed text, so a field holding only
                // spaces passes here and setBangBank then sends it as an empty string.
                if (bank_number_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this,"请您填写银行卡号");
                    return;
                }

                if (bank_bank_ed.getText().toString().equals("")) {

                    ToastUtil.showToast(this,"请您填写发卡银行");
                    return;
                }

                if (bank_pop_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this,"请您填写持卡人");
                    return;
                }

                if (bank_phone_ed.getText().toString().equals("")) {
                    ToastUtil.showToast(this,"请您填写手机号");
                    return;
                }

                setBangBank();

                break;
        }
    }

    /*
     * 绑定银行卡
     */
    private void setBangBank() {
        // A fresh parameter map is built on each submit, so nothing from an earlier attempt
        // carries over; dialog comes from the base class and is handed to getData with it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", SharedPreferencesUtil.getToken(this));
        map.put("card_number",bank_number_ed.getText().toString().trim());
        map.put("opening_bank",bank_bank_ed.getText().toString().trim());
        map.put("cardholder",bank_pop_ed.getText().toString().trim());
        map.put("mobile",bank_phone_ed.getText().toString().trim());
        // TAG_BANG_BANK is how handleMsg recognizes this reply, so change both together. The
        // token comes from saved preferences, and every field is sent trimmed.
        getData(TagConfig.TAG_BANG_BANK, UrlStringConfig.URL_BANG_BANK, map, dialog, HTTP_METHOD.POST);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each preference is read twice, once for the null test and once for display, and a null
        // value leaves the label with whatever text it already had. These views are assigned in
        // init, so this relies on init having run first.
        if (SharedPreferencesUtil.getCardNumber(this) != null) {
            bank_bank_tv.setText("卡号："+SharedPreferencesUtil.getCardNumber(this));
        }
        if (SharedPreferencesUtil.getCardHolder(this) != null) {
            bank_pop_tv.setText(SharedPreferencesUtil.getCardHolder(this));
        }

        if (SharedPreferencesUtil.getOpeningBank(this) != null) {
            bank_bank_name_tv.setText(SharedPreferencesUtil.getOpeningBank(this));
        }

    }

    @Override
    public void handleMsg(Message msg) {

        switch (msg.what) {
            case TagConfig.TAG_BANG_BANK://绑定银行卡

                // getCode parses the reply each time it is called. Code 0 is success, and success
                // shows a fixed message rather than the server's.
                if (JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {

                    ToastUtil.showToast(BangBankActivity.this,"提交成功");
                    finish();

                } else if (JsonUtil.getCode(getJsonFromMsg(msg)) == 1000) {

                    // Code 1000 wipes saved data and opens the login screen; finish is not called
                    // here, so this activity is not closed.
                    SharedPreferencesUtil.cleanData(this);
                    //跳登录页
                    Intent intent = new Intent(this, LoginNumberActivity.class);
                    startActivity(intent);

                } else {

                    // Every other code shows the server's own msg text and leaves the form as
                    // entered, so the user can correct it and submit again.
                    ToastUtil.showToast(BangBankActivity.this,JsonUtil.getMsg(getJsonFromMsg(msg)));

                }

                break;
        }

    }
}
