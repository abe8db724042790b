package com.galtavia.ZiYou.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.net.UrlStringConfig;

/**
 * Shows a page of the web site. The "url" extra is a site path such as
 * "/find/road_book_details/id/3.html", loaded against the base URL, or a full URL, loaded as it is.
 */
public class WebViewActivity extends BaseActivity {
    private RelativeLayout title_back;
    private TextView title_title;
    private WebView web_view;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void init() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_title = (TextView) findViewById(R.id.title_title);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen, and the page title goes into the title bar.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                title_title.setText(title);
            }
        });

        String url = getIntent().getStringExtra("url");
        if (url.startsWith("/")) {
            url = UrlStringConfig.baseUrl + url;
        }
        web_view.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {

    }
}
