/*
 * Screen for entering real-name verification details: a nickname, a guide voice price, a language
 * choice, links to the card and guide screens, and an agreement checkbox. init binds the views and
 * routes their clicks to onClick. onResume requests the language options through getData, and
 * handleMsg refills the shared list field when the reply's code is 0, or shows the reply's message
 * otherwise. languageDialog turns that list into a bottom popup, dims the window while it is open,
 * and writes the chosen title into the language row. onPopDismiss brings the window back to full
 * opacity.
 */
package com.galtavia.ZiYou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.my.RealNameAuthenticationActivity;
import com.galtavia.ZiYou.adapter.PopAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证
 */

public class AuthenticationActivity extends BaseActivity {

    private TextView title_title;
    private RelativeLayout title_back;

    private RelativeLayout title_sure;
    private TextView title_sure_tv;

    private EditText authentication_name_ed;//昵称
    private EditText authentication_price_ed;//导游语音价格
    private RelativeLayout authentication_card_rl;
    private TextView authentication_card_tv;
    private RelativeLayout authentication_language_rl;
    private TextView authentication_language_tv;
    private RelativeLayout authentication_guide_rl;
    private TextView authentication_guide_tv;
    private Button authentication_submit;

    private PopupWindow mPopupWindow;
    private CheckBox authentication_cb;
    /**
     * Mirrors the agreement checkbox through its change listener and is read only by the submit
     * case in onClick; it starts as true before any change event arrives.
     */
    private Boolean isCheck = true;

    /**
     * Options for the language popup, refilled by TAG_GET_LANGUAGE. Popup row positions index straight
     * into this list, so its order must stay the same while a popup is open.
     */
    private List<ThemeListBean> list = new ArrayList<>();

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_authentication);
    }

    @Override
    protected void init() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_title.setText("实名认证");
        title_sure_tv = (TextView) findViewById(R.id.title_sure_tv);
        title_sure_tv.setText("保存");
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_sure = (RelativeLayout) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        title_sure.setOnClickListener(this);

        authentication_name_ed = (EditText) findViewById(R.id.authentication_name_ed);
        authentication_price_ed = (EditText) findViewById(R.id.authentication_price_ed);
        authentication_card_rl = (RelativeLayout) findViewById(R.id.authentication_card_rl);
        authentication_card_rl.setOnClickListener(this);
        authentication_card_tv = (TextView) findViewById(R.id.authentication_card_tv);
        authentication_language_rl = (RelativeLayout) findViewById(R.id.authentication_language_rl);
        authentication_language_rl.setOnClickListener(this);
        authentication_language_tv = (TextView) findViewById(R.id.authentication_language_tv);

        authentication_guide_rl = (RelativeLayout) findViewById(R.id.authentication_guide_rl);
        authentication_guide_rl.setOnClickListener(this);
        authentication_guide_tv = (TextView) findViewById(R.id.authentication_guide_tv);
        authentication_submit = (Button) findViewById(R.id.authentication_submit);
        authentication_submit.setOnClickListener(this);
        authentication_cb = (CheckBox) findViewById(R.id.authentication_cb);
        // Copies each checked-state change into isCheck, so onClick can read the box's last state
        // without looking up the view.
        authentication_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches every time the screen returns to the foreground, for example after coming back
        // from the card or guide screens. TAG_GET_LANGUAGE must match the case in handleMsg.
        Map<String, String> map = new HashMap<String, String>();
        map.put("screen_id", "3");
        getData(TagConfig.TAG_GET_LANGUAGE, UrlStringConfig.URL_FILTER, map, dialog, HTTP_METHOD.POST);

    }

    @Override
    public  void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_sure:
                ToastUtil.showToast(this, "保存");
                break;
            case R.id.authentication_card_rl:
                Intent card = new Intent(this, RealNameAuthenticationActivity.class);
                startActivity(card);
                break;
            case R.id.authentication_language_rl:
                languageDialog();
                break;
            case R.id.authentication_guide_rl:
                // The guide row opens the same screen as the card row and passes no extras, so the
                // two launches are identical.
                Intent guide = new Intent(this, RealNameAuthenticationActivity.class);
                startActivity(guide);
                break;
            case R.id.authentication_submit:
                // Only a cleared box reaches the toast; a checked box makes the submit case a
                // no-op here.
                if (!isCheck) {
                    ToastUtil.showToast(this, "请阅读协议");
                }
                break;
        }

    }

    @Override
    public  void handleMsg(Message msg) {
        switch (msg.what) {
            case TagConfig.TAG_GET_LANGUAGE:
                // A code of 0 counts as success, and the list is cleared before it is refilled, so
                // repeated onResume fetches replace the options instead of appending duplicates.
                if (JSONObject.parseObject(getJsonFromMsg(msg)).getInteger("code") == 0) {
                    list.clear();
                    list.addAll(JsonUtil.getThemeList(getJsonFromMsg(msg)));
                } else {
                    // Any other code shows the server's message and leaves the previous options in
                    // place.
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;

        }

    }


    /**
     * Shows the language choices in a popup at the bottom and dims the activity while it is open.
     * If TAG_GET_LANGUAGE has not answered yet, the list is empty and the popup has no rows.
     */
    public void languageDialog() {
        //设置布局填充
        View view = LayoutInflater.from(this).inflate(R.layout.pop_language_selected, null, false);
        //获取屏幕对象
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The popup below takes its width from the resource display metrics: width times 16, then
        // divided by 20 in integer math, so a 1080 px screen gives 17280 / 20 = 864 px, which is
        // 80%.
        DisplayMetrics outMetrics = new DisplayMetrics();
        //为获取屏幕宽、高
        manager.getDefaultDisplay().getMetrics(outMetrics);
        //设置参数
        mPopupWindow = new PopupWindow(view, this.getResources().getDisplayMetrics().widthPixels* 16/20,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);//占屏幕宽度的80%
        //背景变暗
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // An alpha of 0.4 on the activity's own window dims it behind the popup; the alpha stays
        // there until onPopDismiss sets it back to 1.
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The popup is focusable and outside-touchable, so taps outside it or the back key dismiss
        // it, and this listener then undims the window on that path too.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                onPopDismiss();
                mPopupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pop_language_recyclerView);
        List<String> data = new ArrayList<>();
        // Titles are copied in list order, so a row's position in the popup is also its index in
        // list.
        for (int i = 0; i< list.size(); i++) {
            data.add(list.get(i).getA_title());
        }
        PopAdapter popAdapter = new PopAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes list directly, which only lines up while list still
                // holds the same entries it had when the popup was built.
                authentication_language_tv.setText(list.get(position).getA_title());
                // Undimming here and again in the dismiss listener is harmless, because both calls
                // set the same alpha of 1.
                onPopDismiss();
                mPopupWindow.dismiss();
            }
        });

    }
    /**
     * Undoes the dimming from languageDialog by setting the window alpha back to 1, and a second
     * call changes nothing.
     */
    public  void onPopDismiss() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1f;
        this.getWindow().setAttributes(lp);
    }
}
