/*
 * Builds the goods publish screen: a RecyclerView form driven by GoodsPublishAdapter, a category
 * popup filled from the filter endpoint, and an OriginListFragment kept in a container for picking
 * an origin. The adapter calls back here for button and image events. Each action sends a
 * parameter map from the adapter, plus the stored token, through getData, and handleMsg receives
 * the tagged reply. A non-empty goods_id extra switches the screen to editing: the saved goods are
 * loaded into the adapter, and publishing sends an edit instead of a new post. Picked images are
 * Base64-encoded and uploaded, and currentUpload decides whether the result goes to the cover view
 * or the detail list.
 */
package com.galtavia.ZiYou.goods.publish;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.galtavia.ZiYou.R;
import com.galtavia.ZiYou.base.BaseActivity;
import com.galtavia.ZiYou.goods.adapter.GoodsPublishAdapter;
import com.galtavia.ZiYou.goods.bean.GoodsDetailsData;
import com.galtavia.ZiYou.goods.bean.ImgUploadData;
import com.galtavia.ZiYou.goods.directionlist.DirectionListActivity;
import com.galtavia.ZiYou.net.JsonUtil;
import com.galtavia.ZiYou.net.TagConfig;
import com.galtavia.ZiYou.net.UrlStringConfig;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.Base64Utils;
import com.galtavia.ZiYou.utils.GlideImageLoader;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.view.GoodsListFilterPopup;
import com.galtavia.ZiYou.view.PictureUploadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GoodsPublishActivity extends BaseActivity implements GoodsPublishAdapter.GoodsPublishListener,OriginListFragment.OnOriginClickListener {


    private Toolbar tbGoodsPublish;

    private RecyclerView rvGoodsPublish;

    private GoodsPublishAdapter rvAdapter;

    private String token;

    /**
     * Null or empty for a new item; when set, it selects edit mode in init, onBtnPublishClick and
     * saveGoodsDraft.
     */
    private String goodsId;// 已发布的商品的id

    /**
     * Cover image view handed over by the last onUploadBannerClick; a successful cover upload adds
     * the returned image to it.
     */
    private PictureUploadView pictureUploadView;

    private GoodsListFilterPopup categoryPopup;

    @Override
    protected void setOnCreate() {
        setContentView(R.layout.activity_goods_publish);
        // The goods_id extra is read once here, before init runs, so init can decide whether to
        // fetch existing goods.
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goods_id");
        }
        // The token is read once and then added to every request this activity sends.
        token = SharedPreferencesUtil.getToken(this);
        tbGoodsPublish = (Toolbar) findViewById(R.id.tb_activity_goods_publish);
        tbGoodsPublish.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        rvGoodsPublish = (RecyclerView) findViewById(R.id.rv_activity_goods_publish);
        rvAdapter = new GoodsPublishAdapter();
        rvGoodsPublish.setLayoutManager(new LinearLayoutManager(this));
        rvGoodsPublish.setAdapter(rvAdapter);
        // The activity is the adapter's listener, so publish, save, origin and upload taps in the
        // form come back to the overrides below.
        rvAdapter.setGoodsPublishListener(this);
        categoryPopup = new GoodsListFilterPopup(this, R.layout.content_goods_list_filter);
        initPicturePicker();
        // The adapter receives the same popup instance that the category reply later fills in
        // handleMsg.
        rvAdapter.setPopup(categoryPopup);
        // categoryPopup is created above, so it already exists when the category response fills it.
        getGoodsCategoryFilterList("15");

        if(!TextUtils.isEmpty(goodsId)) {// 如果已发布商品，获取商品信息
            getPublishGoodsInfo();
        }
        // The fragment is added at startup so its origin list loads early. Its container is shown
        // by onOriginClick() and hidden again by onBackClick() or by a selection.
        originListFragment = OriginListFragment.newInstance();
        flContainer = (FrameLayout) findViewById(R.id.fl_origin_list_container);
        fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.fl_origin_list_container,originListFragment).commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMsg(Message msg) {
        // Every case reads the reply JSON the same way: code 0 takes the success path, and any
        // other code shows the server message and leaves the screen open.
        switch (msg.what) {
            case TagConfig.TAG_GOODS_PBLISH: // 发布商品
                if(JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                    // isDirectional holds the value passed to the last onBtnSaveClick and is false
                    // until then. When it is true, DirectionListActivity is opened with the goods
                    // id from the reply before this screen closes.
                    if(isDirectional) {
                        Intent intent = new Intent(this, DirectionListActivity.class);
                        intent.putExtra("goods_id", JsonUtil.getSavedGoodsId(getJsonFromMsg(msg)));
                        startActivity(intent);
                    }
                    finish();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_GOODS_CATEGOTR: // 获取商品分类列表
                if(JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    categoryPopup.setDataListType(JsonUtil.getGoodsFilterList(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_GOODS_PUBLISHED_EDIT: // 获取编辑的商品信息
                if(JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    loadPublishedGoodsInfo(JsonUtil.getPublishedGoodsDetails(getJsonFromMsg(msg)));
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            // Submitting an edit and saving a draft share one success path: a toast, an optional
            // DirectionListActivity launch, then finish.
            case TagConfig.TAG_GOODS_PUBLISHED_EDITED: // 提交编辑商品信息
            case TagConfig.TAG_GOODS_DRAFT: // 保存草稿
                if(JsonUtil.getCode(getJsonFromMsg(msg)) == 0) {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                    if(isDirectional) {
                        Intent intent = new Intent(this, DirectionListActivity.class);
                        intent.putExtra("goods_id", JsonUtil.getSavedGoodsId(getJsonFromMsg(msg)));
                        startActivity(intent);
                    }
                    finish();
                } else {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
            case TagConfig.TAG_GOODS_ORIGIN:
                // Only failures are handled for this tag; the origin list itself is displayed by
                // the fragment.
                if(JsonUtil.getCode(getJsonFromMsg(msg)) != 0) {
                    ToastUtil.showToast(this, JsonUtil.getMsg(getJsonFromMsg(msg)));
                }
                break;
        }
    }

    /**
     * Pairs each full-size URL with the half-size URL at the same index. For example, full [a, b]
     * and half [a', b'] give two ImgUploadData entries: (imgUrl a, url a') and (imgUrl b, url b').
     * Each half list must have at least as many entries as its full list.
     */
    private void loadPublishedGoodsInfo(GoodsDetailsData goodsDetailsData) {
        List<String> goodsPicFull = goodsDetailsData.getGoodsPic2(); // 商品封面图（full）
        List<String> goodsPicHalf = goodsDetailsData.getGoodsPic();// 商品封面图（half）
        List<String> goodsDetailPicFull = goodsDetailsData.getGoodsDetailsPic2();// 商品详情图（full）
        List<String> goodsDetailPicHalf = goodsDetailsData.getGoodsDetailsPic();// 商品详情图（half）
        List<ImgUploadData> goodsPicList = new ArrayList<>();
        List<ImgUploadData> goodsDetailPicList = new ArrayList<>();
        for(int i = 0; i < goodsPicFull.size(); i++) {
            ImgUploadData imgUploadData = new ImgUploadData();
            imgUploadData.setImgUrl(goodsPicFull.get(i));
            imgUploadData.setUrl(goodsPicHalf.get(i));
            goodsPicList.add(imgUploadData);
        }
        for(int i = 0; i < goodsDetailPicFull.size(); i++) {
            ImgUploadData imgUploadData = new ImgUploadData();
            imgUploadData.setImgUrl(goodsDetailPicFull.get(i));
            imgUploadData.setUrl(goodsDetailPicHalf.get(i));
            goodsDetailPicList.add(imgUploadData);
        }
        // The adapter gets the details object and both image lists in one call, and is then
        // redrawn as a whole.
        rvAdapter.setData(goodsDetailsData,goodsPicList,goodsDetailPicList);
        rvAdapter.notifyDataSetChanged();
    }

    // 获取商品分类
    private void getGoodsCategoryFilterList(String filterType) {
        // Uses the same filter endpoint as the origin list but a different screen_id; the reply
        // arrives as TAG_GOODS_CATEGOTR and fills categoryPopup.
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("screen_id", filterType);
        getData(TagConfig.TAG_GOODS_CATEGOTR, UrlStringConfig.URL_FILTER, paramMap, dialog, HTTP_METHOD.GET);
    }

    // 发布商品
    private void publishGoods() {
        // The adapter builds the map from the form fields; the token is added to that same map
        // before sending.
        Map<String, String> paramMap = rvAdapter.getPublishInfoMap();
        paramMap.put("token", token);
        getData(TagConfig.TAG_GOODS_PBLISH, UrlStringConfig.URL_GOODS_PUBLISH, paramMap, dialog, HTTP_METHOD.POST);
    }

    // 如果已上架商品，则根据goods_id获取已发布商品信息
    private void getPublishGoodsInfo() {
        // The reply arrives as TAG_GOODS_PUBLISHED_EDIT and is passed to loadPublishedGoodsInfo.
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("token", token);
        paramMap.put("goods_id", goodsId);
        getData(TagConfig.TAG_GOODS_PUBLISHED_EDIT, UrlStringConfig.URL_GOODS_PUBLISHED_EDIT, paramMap, dialog, HTTP_METHOD.POST);
    }


    // 提交对已发布的商品的修改
    private void submitEditedGoodsInfo() {
        Map<String, String> paramMap = rvAdapter.getPublishInfoMap();
        paramMap.put("token", token);
        // Edit submissions always carry draft "1".
        paramMap.put("draft", "1");
        getData(TagConfig.TAG_GOODS_PUBLISHED_EDITED, UrlStringConfig.URL_GOODS_PUBLISHED_EDITED, paramMap, dialog, HTTP_METHOD.POST);
    }

    // 保存为草稿
    private void saveGoodsDraft() {
        Map<String, String> paramMap = rvAdapter.getPublishInfoMap();
        paramMap.put("token", token);
        // draft "0" is added only when no goods id exists. When editing, the draft key is sent
        // only if the adapter's map already contains one.
        if(TextUtils.isEmpty(goodsId)) {// 新发布商品保存草稿
            paramMap.put("draft", "0");
        }
        getData(TagConfig.TAG_GOODS_DRAFT, UrlStringConfig.URL_GOODS_DRAFT, paramMap, dialog, HTTP_METHOD.POST);
    }

    @Override
    public void onUploadBannerClick(PictureUploadView pictureUploadView) {
        // The view is kept so the asynchronous upload response knows where to add the cover image.
        this.pictureUploadView = pictureUploadView;
        uploadImage();
        // currentUpload 0 sends the next successful upload result to pictureUploadView.
        currentUpload = 0;
    }


    private boolean isDirectional;

    @Override
    public void onBtnPublishClick() {
        // An empty goodsId means a new post; otherwise the form is sent as an edit of the existing
        // goods.
        if(TextUtils.isEmpty(goodsId)) {
            publishGoods();
        } else { // 提交已上架商品的编辑
            submitEditedGoodsInfo();
        }
    }

    @Override
    public void onBtnSaveClick(boolean isDirectional) {
        // Stored before saving so handleMsg can decide, once the reply arrives, whether to open
        // DirectionListActivity.
        this.isDirectional = isDirectional;
        saveGoodsDraft();
    }

    /** 添加产地监听*/
    private OriginListFragment originListFragment;
    private FrameLayout flContainer;
    private FragmentManager fm;

    @Override
    public void onOriginClick() {
        flContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadClick() {
        uploadImage();
        // currentUpload 1 sends the next successful upload result to
        // rvAdapter.uploadDetailsImgSuccess.
        currentUpload = 1;
    }

    private IHandlerCallBack iHandlerCallBack;
    private GalleryConfig galleryConfig;
    private int currentUpload; // 0 封面图 1 详情图
    private void initPicturePicker() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("cs", "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The picker is set up for single selection, so only the first path is used.
                Log.i("cs", "onSuccess: 返回数据" + photoList.get(0));
                // A local progress HUD that is dismissed on every outcome: a decode failure, a
                // network error, or any response.
                final KProgressHUD dialog = KProgressHUD.create(GoodsPublishActivity.this);
                dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("上传中......").show();
                PostFormBuilder builder = OkHttpUtils.post().url(UrlStringConfig.URL_GOODS_UPLOAD_IMAGES);// 上传图片
                String path = photoList.get(0);
                Log.i("cs", path);
                // A null result means the file could not be decoded as an image, and it is handled
                // just below.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    // Not a picture the decoder can read: nothing to upload.
                    dialog.dismiss();
                    ToastUtil.showToast(GoodsPublishActivity.this, "上传失败");
                    return;
                }
                builder.addParams("img", Base64Utils.bitmapToBase64(bitmap));
                // The Base64 string already holds the image data, so the bitmap is recycled before
                // the request is sent.
                bitmap.recycle();
                builder.addParams("token", token);
                // 10 * 60 * 1000 = 600000 ms, which gives ten minutes each for connecting, reading
                // and writing the large Base64 body.
                builder.build().connTimeOut(10 * 60 * 1000).readTimeOut(10 * 60 * 1000).writeTimeOut(10 * 60 * 1000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("cs", e.toString());
                        ToastUtil.showToast(GoodsPublishActivity.this, "上传失败");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("cs", response);
                        // On code 0, currentUpload (set by the last upload click) chooses the
                        // target: 0 for the cover view, 1 for the adapter's detail images.
                        if (JsonUtil.getCode(response) == 0) {
                            if(currentUpload == 0) {
                                pictureUploadView.addImage(JsonUtil.getImgUploadData(response));
                            } else {
                                rvAdapter.uploadDetailsImgSuccess(JsonUtil.getImgUploadData(response));
                            }
                        } else {
                            ToastUtil.showToast(GoodsPublishActivity.this, "上传失败");
                        }
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i("cs", "onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i("cs", "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i("cs", "onError: 出错");
            }
        };

        // Built once and reused by every uploadImage call: single select with a limit of 1, a
        // camera button, and Glide for loading thumbnails.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.galtavia.ZiYou.fileprovider")   // provider
                .multiSelect(false, 1)               // 单选
                .isShowCamera(true)                 // 显示相机按钮
                .filePath("/Ziyou/Pictures")          // 图片存放路径
                .build();
    }

    /**
     * Opens the picker only when storage write permission is already granted. In the two ungranted
     * branches this call shows a toast or requests the permission, and does not open the picker.
     */
    private void uploadImage() {
        // 检查存储权限
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i("cs", "需要授权 ");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.i("cs", "拒绝过了");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                Log.i("cs", "进行授权");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_STORAGE);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    /**
     * Request code passed to requestPermissions for the storage permission.
     */
    private int PERMISSIONS_REQUEST_WRITE_STORAGE = 0;


    private ValueCallback<Uri> mUploadMessage;
    private Uri imageUri;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {
                    mUploadMessage.onReceiveValue(imageUri);
                    mUploadMessage = null;
                    Log.e("imageUri", "" + imageUri);

                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            results = new Uri[]{imageUri};
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN, and always passes the event on to super so the touch still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. For example, left 100, top 200, width 300, height 50 give right 400 and
     * bottom 250: a touch at (150, 220) returns false and one at (150, 300) returns true. The
     * comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null window token means there is no window to hide input from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackClick() {
        // Back in the origin list hides the list and leaves the current selection unchanged.
        flContainer.setVisibility(View.GONE);
    }

    @Override
    public void onOriginClick(String originId, String originStr) {
        // Hides the list first, then passes the chosen id and name to the adapter so the form
        // shows them.
        flContainer.setVisibility(View.GONE);
        rvAdapter.setSelectedOrigin(originId, originStr);
    }
}
