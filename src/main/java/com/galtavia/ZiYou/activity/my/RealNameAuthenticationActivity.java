/*
 * Shows the real-name verification screen with a title, a back button, a camera image and a submit
 * button. All three send clicks to onClick, but only the back button acts, by finishing the
 * activity.
 */
package com.galtavia.ZiYou.activity.my;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;

public class RealNameAuthenticationActivity extends BaseActivity{
    private RelativeLayout title_back;
    private TextView title_title;
    private Button realname_but;
    private ImageView realname_camera;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_realname);
    }
    @Override
    protected void init() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_title.setText("实名认证");
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        realname_camera = (ImageView) findViewById(R.id.realname_camera);
        realname_camera.setOnClickListener(this);
        realname_but = (Button) findViewById(R.id.realname_but);
        realname_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * No request is sent from this screen, so every message is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
    }
}
