/*
 * Settings screen that routes every row and the bottom button through one click handler: back,
 * change password, clear cache, bank, two web pages and log-out. init looks up the views and shows
 * the current cache size, so it needs the layout set in setOnCreate to be in place first. After
 * clearing, the cache label is refreshed so it shows what remains. The log-out button wipes stored
 * preferences before opening the main screen.
 */
package com.galtavia.ZiYou.activity.my;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.MainActivity;
import com.galtavia.ZiYou.activity.WebViewActivity;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.utils.DataCleanManagerSizeUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

/**
 * 设置页面
 */

public class SetUpActivity extends BaseActivity{

    private TextView title_title;
    private RelativeLayout title_back;

    private RelativeLayout mEdit;
    private RelativeLayout mClear;
    private RelativeLayout mBank;
    private RelativeLayout mAbout;
    private RelativeLayout mMe;
    private Button mBut;
    /**
     * Shows the text returned by DataCleanManagerSizeUtil.getTotalCacheSize; set in init and again
     * after each clear.
     */
    private TextView setup_clear_tv;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_setup);
    }

    @Override
    protected void init() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_title.setText("设置");
        // The activity itself is the listener for every row, so all clicks arrive in onClick and
        // are told apart by view id.
        title_back.setOnClickListener(this);

        mEdit = (RelativeLayout) findViewById(R.id.setup_ed_pwd);
        mEdit.setOnClickListener(this);
        mClear = (RelativeLayout) findViewById(R.id.setup_clear);
        mClear.setOnClickListener(this);
        mBank = (RelativeLayout) findViewById(R.id.setup_bank);
        mBank.setOnClickListener(this);
        mAbout = (RelativeLayout) findViewById(R.id.setup_about);
        mAbout.setOnClickListener(this);
        mMe = (RelativeLayout) findViewById(R.id.setup_about_me);
        mMe.setOnClickListener(this);
        mBut = (Button) findViewById(R.id.setup_but);
        mBut.setOnClickListener(this);

        setup_clear_tv = (TextView) findViewById(R.id.setup_clear_tv);
        // If reading the cache size throws, the label keeps the text the layout gave it.
        try {
            setup_clear_tv.setText(DataCleanManagerSizeUtil.getTotalCacheSize(this));
        } catch (Exception e) {



        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is made up front but only given a target in the cases that navigate; back and
        // clear leave it unused.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.setup_ed_pwd:
                intent.setClass(SetUpActivity.this, EditPassWordActivity.class);
                startActivity(intent);
                // Finishing here removes the settings screen from the back stack, so leaving the
                // password screen does not come back here.
                finish();
                break;
            case R.id.setup_clear:
                try {
                    DataCleanManagerSizeUtil.clearAllCache(this);
                    ToastUtil.showToast(this,"清除成功");
                    // Reading the size after clearing makes the label show what remains; if
                    // clearing throws, neither the toast nor the refresh happens.
                    setup_clear_tv.setText(DataCleanManagerSizeUtil.getTotalCacheSize(this));
                } catch (Exception e) {

                }
                break;
            case R.id.setup_bank:
                intent.setClass(this, BangBankActivity.class);
                startActivity(intent);
                break;
            case R.id.setup_about:
                intent.setClass(this, WebViewActivity.class);
                // WebViewActivity receives a relative path under the url extra, not a full
                // address.
                intent.putExtra("url", "/user/about.html");
                startActivity(intent);
                break;
            case R.id.setup_about_me:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", "/user/contact.html");
                startActivity(intent);
                break;
            case R.id.setup_but:
                // Stored preferences are cleared before MainActivity starts, and this activity is
                // not finished afterwards.
                SharedPreferencesUtil.cleanData(SetUpActivity.this);
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * No messages are handled by this screen.
     */
    @Override
    public void handleMsg(Message msg) {
    }
}
