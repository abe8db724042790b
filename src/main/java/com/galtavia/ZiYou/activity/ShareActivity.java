/*
 * Shows a share sheet for a web page whose title, content and URL arrive as Intent extras, and
 * passes the chosen target to ShareUtils.shareWeb. init reads the extras and wires the three
 * target rows and the cancel button. Each tap finishes the activity, after starting a share for
 * the three target rows. onActivityResult and onSaveInstanceState forward to UMShareAPI, so the
 * sharing library gets activity results and can keep its state across the lifecycle.
 */
package com.galtavia.ZiYou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.utils.ShareUtils;

/**
 * 分享
 *
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    private LinearLayout share_xl, share_wx, share_qq;
    private TextView share_cancel;
    /**
     * Read once in init; any extra missing from the launching Intent stays null and is passed to
     * shareWeb as it is.
     */
    private String title, content, webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_share);
        init();
    }


    protected void init() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        webUrl = getIntent().getStringExtra("webUrl");

        share_xl = ((LinearLayout) findViewById(R.id.share_xl));
        share_xl.setOnClickListener(this);

        share_wx = ((LinearLayout) findViewById(R.id.share_wx));
        share_wx.setOnClickListener(this);

        share_qq = ((LinearLayout) findViewById(R.id.share_qq));
        share_qq.setOnClickListener(this);

        share_cancel = ((TextView) findViewById(R.id.share_cancel));
        share_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_xl:
                // The three share branches differ only in the SHARE_MEDIA value, which is
                // WEIXIN_CIRCLE here and WEIXIN and QQ below; each passes an empty string and
                // R.mipmap.logo as the fourth and fifth arguments.
                ShareUtils.shareWeb(ShareActivity.this, webUrl, title, content, "", R.mipmap.logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                // finish runs right after shareWeb returns, so the sheet closes as soon as the
                // share call is made.
                finish();
                break;
            case R.id.share_wx:
                ShareUtils.shareWeb(ShareActivity.this, webUrl, title, content, "", R.mipmap.logo, SHARE_MEDIA.WEIXIN);
                finish();
                break;
            case R.id.share_qq:
                ShareUtils.shareWeb(ShareActivity.this, webUrl, title, content, "", R.mipmap.logo, SHARE_MEDIA.QQ);
                finish();
                break;
            case R.id.share_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to deliver its share outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI store its own state in the same Bundle.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
