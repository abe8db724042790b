/*
 * Lets the user edit their profile and save it to the server. The form is prefilled from
 * SharedPreferencesUtil and from the launching intent, which carries a "bundle" extra with a
 * "list" of theme titles and a "user_zt" string. Constellation and blood-type options are fetched
 * through getData, and handleMsg, which switches on the same tags, opens a bottom popup for each
 * list. The avatar comes from the camera or album through CropImageUtil, is cropped, and is kept
 * as Base64 in heardImage. Address and themes come back through onActivityResult, and city, theme
 * and heardImage hold the values that sendPersonalData posts.
 */
package com.galtavia.ZiYou.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.Interface.OnRecyclerViewItemClickListener;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.activity.EditAddressActivity;
import com.galtavia.ZiYou.activity.ThemeActivity;
import com.galtavia.ZiYou.adapter.FindThemeAdapter;
import com.galtavia.ZiYou.adapter.PopAdapter;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.bean.ThemeListBean;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.utils.Base64Utils;
import com.galtavia.ZiYou.utils.CommonPopupWindow;
import com.galtavia.ZiYou.utils.CropImageUtil;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CommonPopupWindow.ViewInterface so the popup builder can hand its inflated layout
 * back through getChildView, where the avatar buttons are wired.
 */
public class EditPersonalActivity extends BaseActivity implements CommonPopupWindow.ViewInterface{
    private RelativeLayout title_back;
    private TextView title_title;
    private RelativeLayout title_sure;
    /**
     * Blood-type popup, created anew on every bloodDialog call.
     */
    private PopupWindow mPopupWindow;
    /**
     * Constellation popup, created anew on every constellationDialog call.
     */
    private PopupWindow mPopupWindow1;
    private TextView title_sure_tv;
    private RecyclerView mRecyclerView;
    private RelativeLayout personal_heard_rl, personal_constellation_rl, personal_blood_rl,personal_address_rl,personal_style_rl;
    /**
     * Backs the theme grid. It starts as titles only from the launching intent and is replaced by
     * the full beans ThemeActivity returns under request code 1001.
     */
    private List<ThemeListBean> themeList =new ArrayList<ThemeListBean>();
    private FindThemeAdapter adapter;
    private TextView personal_address,personal_blood,personal_constellation;
    /**
     * Constellation options from the last TAG_GET_XINGZUO reply; item clicks index into it by
     * adapter position, so it must match the list the popup shows.
     */
    private List<ThemeListBean> xzList =new ArrayList<ThemeListBean>();
    /**
     * Blood-type options from the last TAG_GET_XUEXING reply, indexed by position in the same way.
     */
    private List<ThemeListBean> xxList =new ArrayList<ThemeListBean>();
    private EditText personal_synopsis,personal_experience,personal_aihao_ed,personal_nicheng_ed;
    /**
     * theme holds comma-joined theme ids, city holds the city id (not the name shown), and
     * heardImage holds the Base64 avatar; heardImage stays null until an image has been cropped.
     */
    private String theme,city,heardImage;
    private CommonPopupWindow commonPopupWindow;
    private ImageView personal_hear_iv;
    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_edit_personal);
    }

    @Override
    protected void init() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_sure_tv = (TextView) findViewById(R.id.title_sure_tv);
        title_sure = (RelativeLayout) findViewById(R.id.title_sure);
        personal_heard_rl = (RelativeLayout) findViewById(R.id.personal_heard_rl);
        personal_constellation_rl = (RelativeLayout) findViewById(R.id.personal_constellation_rl);
        personal_blood_rl = (RelativeLayout) findViewById(R.id.personal_blood_rl);
        personal_address_rl = (RelativeLayout) findViewById(R.id.personal_address_rl);
        personal_style_rl = (RelativeLayout) findViewById(R.id.personal_style_rl);
        mRecyclerView = (RecyclerView) findViewById(R.id.personal_style_recyclerView);
        personal_experience = (EditText) findViewById(R.id.personal_experience);
        personal_synopsis = (EditText) findViewById(R.id.personal_synopsis);
        personal_aihao_ed = (EditText) findViewById(R.id.personal_aihao_ed);
        personal_nicheng_ed = (EditText) findViewById(R.id.personal_nicheng_ed);
        personal_address = (TextView) findViewById(R.id.personal_address);
        personal_blood = (TextView) findViewById(R.id.personal_blood);
        personal_constellation = (TextView) findViewById(R.id.personal_constellation);
        personal_hear_iv = (ImageView) findViewById(R.id.personal_hear_iv);
        setOnClicked();
    }
    /**
     * Sets up the title bar, registers this activity for every clickable row and prefills the
     * form. It must run after the views are found in init.
     */
    private void setOnClicked() {
        title_title.setText("完善个人资料");
        title_sure_tv.setTextColor(getResources().getColor(R.color.dark2));
        title_sure_tv.setVisibility(View.VISIBLE);
        title_sure_tv.setText("保存");
        title_sure.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);
        personal_heard_rl.setOnClickListener(this);
        personal_constellation_rl.setOnClickListener(this);
        personal_blood_rl.setOnClickListener(this);
        personal_address_rl.setOnClickListener(this);
        personal_style_rl.setOnClickListener(this);
        // The shown text is the stored city name, while city keeps the id, and only the id is sent
        // on save.
        personal_address.setText(SharedPreferencesUtil.getCity(this));
        city = SharedPreferencesUtil.getCityId(this);
        personal_nicheng_ed.setText(SharedPreferencesUtil.getNiCheng(this));
        personal_blood.setText(SharedPreferencesUtil.getUserXx(this));
        personal_constellation.setText(SharedPreferencesUtil.getUserXz(this));
        personal_experience.setText(SharedPreferencesUtil.getUserJingyan(this));
        personal_synopsis.setText(SharedPreferencesUtil.getUserJieShao(this));
        personal_aihao_ed.setText(SharedPreferencesUtil.getUserAiHao(this));
        Bundle bundle = new Bundle();
        // The launching intent must carry a "bundle" extra holding a serializable "list" of theme
        // title strings; without it the cast or loop below fails.
        bundle=getIntent().getBundleExtra("bundle");
        List<String> list = new ArrayList<String>();
        list = (ArrayList<String>) bundle.getSerializable("list");
        for (String l:list){
            ThemeListBean themeListBean = new ThemeListBean();
            // Only titles are set, so these beans carry no ids; the ids to send come from the
            // "user_zt" extra instead.
            themeListBean.setA_title(l);
            themeList.add(themeListBean);
        }
        theme="";
        // The theme ids sent on save stay at this intent value unless the user picks themes again;
        // getStringExtra gives null when the extra is absent.
        theme=getIntent().getStringExtra("user_zt");
        adapter = new FindThemeAdapter(this,themeList);
        // Two-column grid of selected theme titles.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.personal_heard_rl:
                showAll(personal_heard_rl);
                break;
            case R.id.personal_constellation_rl:
                sendConstellation();
                break;
            case R.id.personal_blood_rl:
                sendBlood();

                break;
            case R.id.personal_address_rl:
                intent = new Intent(this, EditAddressActivity.class);
                // Result code 1000 is read in onActivityResult for the city id and name.
                startActivityForResult(intent,1000);
                break;
            case R.id.title_sure:
                sendPersonalData();
                break;
            case R.id.personal_style_rl:
                intent = new Intent(this, ThemeActivity.class);
                // Passes type 1 to ThemeActivity; the picked themes come back under result code
                // 1001.
                intent.putExtra("type",1);
                startActivityForResult(intent,1001);
                break;
        }
    }

    /**
     * Fetches the constellation options. The reply arrives in handleMsg as TAG_GET_XINGZUO and opens
     * constellationDialog.
     */
    private void sendConstellation(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("screen_id", "4");
        getData(TagConfig.TAG_GET_XINGZUO, UrlStringConfig.URL_FILTER, params, dialog, HTTP_METHOD.POST);
    }

    /**
     * Same endpoint as above, but with screen_id 5. The reply arrives as TAG_GET_XUEXING and opens
     * bloodDialog.
     */
    private void sendBlood(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("screen_id", "5");
        getData(TagConfig.TAG_GET_XUEXING, UrlStringConfig.URL_FILTER, params, dialog, HTTP_METHOD.POST);
    }

    /**
     * Sends every field, including ones the user did not touch, so the form state replaces the
     * whole profile. The reply arrives as TAG_EDIT_PERSONAL.
     */
    private void sendPersonalData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SharedPreferencesUtil.getToken(this));
        params.put("user_pic", heardImage);
        params.put("nickname", personal_nicheng_ed.getText().toString().trim());
        params.put("user_xz", personal_constellation.getText().toString().trim());
        params.put("user_xx", personal_blood.getText().toString().trim());
        params.put("user_address", city);
        params.put("user_zt", theme);
        params.put("user_aihao", personal_aihao_ed.getText().toString().trim());
        params.put("user_jieshao", personal_synopsis.getText().toString().trim());
        params.put("user_jingyan", personal_experience.getText().toString().trim());
        getData(TagConfig.TAG_EDIT_PERSONAL, UrlStringConfig.URL_EDIT_PERSONAL, params, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            case TagConfig.TAG_EDIT_PERSONAL:
                // A "code" of 0 means success: the server message is shown and the screen closes.
                // Any other code only shows the message, so the user can retry.
                if (JSONObject.parseObject(getJsonFromMsg(msg)).getInteger("code") == 0) {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                    finish();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_GET_XINGZUO:
                if (JSONObject.parseObject(getJsonFromMsg(msg)).getInteger("code") == 0) {
                    // Cleared before refilling so repeated taps replace the options instead of
                    // appending duplicates.
                    xzList.clear();
                    xzList.addAll(JsonUtil.getThemeList(getJsonFromMsg(msg)));
                    constellationDialog();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_GET_XUEXING:
                if (JSONObject.parseObject(getJsonFromMsg(msg)).getInteger("code") == 0) {
                    xxList.clear();
                    xxList.addAll(JsonUtil.getThemeList(getJsonFromMsg(msg)));
                    bloodDialog();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }


    public void constellationDialog() {
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_language_selected, null,false);
        WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm);
        // Popup width is 16/20 (80%) of the screen width, for example 1080 px gives 864 px; height
        // wraps the list.
        mPopupWindow1 = new PopupWindow(contentview, getResources().getDisplayMetrics
                ().widthPixels * 16/20, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 40% opacity while the popup is open; onPopDismiss puts it
        // back to full.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow1.showAtLocation(contentview,Gravity.BOTTOM,0, 0);
        mPopupWindow1.setFocusable(true);
        // Focusable and outside-touchable, so a tap outside closes the popup and the dismiss
        // listener restores the window alpha.
        mPopupWindow1.setOutsideTouchable(true);
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopDismiss();
                mPopupWindow1.dismiss();
            }
        });
        RecyclerView mRecyclerView1 = (RecyclerView) contentview.findViewById(R.id.pop_language_recyclerView);
        List<String> strList = new ArrayList<String>();
        // The adapter gets only the option titles; the bean list stays the source for the clicked
        // position.
        for (int k = 0;k<xzList.size();k++){
            strList.add(xzList.get(k).getA_title());
        }
        PopAdapter popAdapter = new PopAdapter(this,strList);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView1.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the first three characters of the option title are shown and later sent as
                // user_xz; a title shorter than three characters throws
                // StringIndexOutOfBoundsException.
                String text = xzList.get(position).getA_title().substring(0,3);
                personal_constellation.setText(text);
                onPopDismiss();
                mPopupWindow1.dismiss();
            }
        });
    }

    /**
     * Mirrors constellationDialog for blood types, using mPopupWindow and xxList.
     */
    public void bloodDialog() {
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_language_selected, null,false);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mPopupWindow = new PopupWindow(contentview, getResources().getDisplayMetrics
                ().widthPixels * 16/20, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(contentview,Gravity.BOTTOM,0, 0);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopDismiss();
                mPopupWindow.dismiss();
            }
        });
        RecyclerView mRecyclerView1 = (RecyclerView) contentview.findViewById(R.id.pop_language_recyclerView);
        List<String> strList = new ArrayList<String>();
        for (int k = 0;k<xxList.size();k++){
            strList.add(xxList.get(k).getA_title());
        }
        PopAdapter popAdapter = new PopAdapter(this,strList);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView1.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike constellation, the full option title is kept as the blood type.
                String text = xxList.get(position).getA_title();
                personal_blood.setText(text);
                onPopDismiss();
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Restores full window opacity after either option popup closes, undoing the 0.4 alpha set
     * when it opened.
     */
    public void onPopDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Opens the avatar source picker (take photo, choose from album, cancel) at the bottom of the
     * screen.
     */
    public void showAll(View view) {
        // Builds a new popup only when none exists or the last one is closed, so repeated taps
        // don't stack popups.
        if (commonPopupWindow == null||!commonPopupWindow.isShowing()) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.popup_up, null);

            //测量View的宽高
            CommonPopupWindow.measureWidthAndHeight(rootView);

            // Width fills the screen, height is the measured height of popup_up, and the rest of
            // the window is dimmed to 0.5.
            commonPopupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popup_up)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, rootView.getMeasuredHeight())
                    .setBackGroundLevel(0.5f)
                    .setAnimationStyle(R.style.AnimUp)//设置动画
                    .setViewOnclickListener(this)
                    .create();

            // Anchored on the activity's content root, so the popup sits at the bottom regardless
            // of the view passed in.
            commonPopupWindow.showAtLocation(findViewById(android.R.id.content),Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * Loads the cropped file as a Bitmap and stores its Base64 form in heardImage for
     * sendPersonalData. The preview is decoded from that same string, so it shows exactly what
     * will be uploaded.
     */
    private void setImageToView(String imagePath) {
        Uri imageUri = Uri.fromFile(new File(imagePath));
        Bitmap bitmap = CropImageUtil.getBitmapFromUri(imageUri, this);

        heardImage = Base64Utils.bitmapToBase64(bitmap);
        Log.e("base64",heardImage);
        personal_hear_iv.setImageBitmap(Base64Utils.base64ToBitmap(heardImage));
    }
    @Override
    public void
    getChildView(View view, int layoutResId) {
        // Called by CommonPopupWindow with its inflated view; only popup_up gets handlers here.
        switch (layoutResId) {
            case R.layout.popup_up:
                Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
                Button btn_select_photo = (Button) view.findViewById(R.id.btn_select_photo);
                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                btn_take_photo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 打开相机
                        if (ContextCompat.checkSelfPermission(EditPersonalActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(EditPersonalActivity.this, new String[]{Manifest.permission.CAMERA}, 1233);
                        } else {
                            CropImageUtil.getInstance().takePhoto(EditPersonalActivity.this);
                        }

                        // The picker closes whether the camera opened or a permission request
                        // started.
                        if (commonPopupWindow != null) {
                            commonPopupWindow.dismiss();
                        }
                    }
                });
                btn_select_photo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 打开相册
                        CropImageUtil.getInstance().openAlbum(EditPersonalActivity.this);
                        if (commonPopupWindow != null) {
                            commonPopupWindow.dismiss();
                        }
                    }
                });
                /**
                 * 关闭PopupWindow
                 */
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonPopupWindow != null) {
                            commonPopupWindow.dismiss();
                        }
                    }
                });
                // Any touch that reaches the popup root closes the popup, and returning true
                // consumes the event.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (commonPopupWindow != null) {
                            commonPopupWindow.dismiss();
                        }
                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1233:
                // Opens the camera only if the first result is a grant; an empty result array, as
                // when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImageUtil.getInstance().takePhoto(this);
                } else {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes first to CropImageUtil. A photo or album pick is sent to cropping, and
        // the crop result reaches setImageToView, so the avatar updates only after a successful
        // crop.
        CropImageUtil.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtil.OnResultListener() {

            /** 当拍照成功之后会自动调用 */
            @Override
            public void takePhotoFinish(String outputPath) {
                Log.e("图片2", outputPath);
                CropImageUtil.getInstance().cropPicture(EditPersonalActivity.this, outputPath);
            }

            /** 当从相册选取成功之后会自动调用 */
            @Override
            public void selectPictureFinish(String outputPath) {
                Log.e("图片1", outputPath);
                CropImageUtil.getInstance().cropPicture(EditPersonalActivity.this, outputPath);
            }

            /** 当截取图片成功之后会自动调用 */
            @Override
            public void cropPictureFinish(String outputPath) {
                setImageToView(outputPath);
            }
        });
        // Result code 1 marks a completed pick from EditAddressActivity (1000) or ThemeActivity
        // (1001); other result codes leave address and themes unchanged.
        if(resultCode == 1){
            switch (requestCode){
                case 1000:
                    // "id" becomes the city id sent on save, and "city" is only the name shown in
                    // the row.
                    city = data.getStringExtra("id");
                    personal_address.setText(data.getStringExtra("city"));
                    break;
                case 1001:
                    if(data!=null){
                        Bundle bundle = new Bundle();
                        bundle=data.getBundleExtra("bundle");
                        themeList.clear();
                        // The list is replaced by the one ThemeActivity returns, so the adapter is
                        // rebuilt around the new instance; the old adapter would still point at
                        // the cleared list.
                        themeList = (ArrayList<ThemeListBean>)bundle.getSerializable("list");
                        adapter = new FindThemeAdapter(this,themeList);
                        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                        mRecyclerView.setAdapter(adapter);
                        int themeSize = themeList.size();
                        theme="";
                        // Joins the ids with commas, for example ids 3, 7 and 9 give "3,7,9"; an
                        // empty list leaves theme as "".
                        for (int t =0;t<themeSize;t++){
                            if(t==0){
                                theme=themeList.get(t).getId();
                            }else{
                                theme = theme+","+ themeList.get(t).getId();
                            }
                        }
                    }
                    break;
            }
        }

    }

}
