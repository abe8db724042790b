/*
 * Hosts a ReleaseFragment in a container under a toolbar whose navigation button closes the
 * screen. The screen makes no requests, so onClick and handleMsg have nothing to do.
 */
package com.galtavia.ZiYou.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.fragment.ReleaseFragment;

/**
 * @Description: 活动发布需求列表
 */


public class DemandListActivity extends BaseActivity {
    private Toolbar tbDemandList;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_demand_list);
    }

    @Override
    protected void init() {
        tbDemandList = (Toolbar) findViewById(R.id.tb_activity_demand_list);
        tbDemandList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment goes into the layout's container with no tag and is not added to the back
        // stack.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container_activity_demand_list, new ReleaseFragment()).
                commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMsg(Message msg) {

    }
}
