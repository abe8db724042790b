/*
 * Base for activities that load data over HTTP and handle the answers through a Handler. onCreate
 * sets window and orientation options, registers the activity with MyApplication, then calls
 * setOnCreate and init in that order; onRestart runs that pair again while againLoding is set. The
 * getData, postFile and postVideo_Audio helpers pass requests to OkHttpRequset with this activity
 * as listener. onComplete wraps each reply in a Message whose what is the request tag and sends it
 * through mHandler to the subclass's handleMsg, while onException turns the error text into a
 * toast.
 */
package com.galtavia.ZiYou.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galtavia.ZiYou.application.MyApplication;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.okhttp.listener.OkHttpListener;
import com.galtavia.ZiYou.okhttp.request.OkHttpRequset;
import com.galtavia.ZiYou.okhttp.utils.LogUtil;
import com.galtavia.ZiYou.okhttp.utils.ToastUtil;
import com.galtavia.ZiYou.okhttp.view.CustomProgressDialog;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity implements OkHttpListener, View.OnClickListener {

    public MyApplication instance;
    public CustomProgressDialog dialog;
    public boolean againLoding = false;
    protected InputMethodManager inputMethodManager;

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * handleMsg runs there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A launcher MAIN intent that reaches an activity which is not its task's root finishes it
        // at once, before any registration or setup runs.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        instance = MyApplication.getInstance();
        // Registration comes after the launcher check, so an activity finished there is never
        // pushed.
        instance.pushOneActivity(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Window features must be requested before content is set, so this comes before the
        // setOnCreate hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog = new CustomProgressDialog(this, "加载中请稍候...");
        // The subclass hooks run last, after dialog and inputMethodManager exist, so both may use
        // them; setOnCreate always runs before init.
        setOnCreate();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void hideSoftKeyboard() {
        // Asks the input method whether the keyboard serves this window now; the window's
        // configured soft input mode says nothing of that.
        if (inputMethodManager.isActive()) {
            if (this.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取数据
     *
     * @param url
     */
    public void getData(int tag, String url, String requestBoby, CustomProgressDialog dialog) {
        OkHttpRequset.request(tag, url, requestBoby, this, dialog);
    }

    /**
     * 上传文件
     *
     * @param tag
     * @param url
     * @param file
     * @param dialog
     */
    public void postFile(int tag, String url, File file, CustomProgressDialog dialog) {
        OkHttpRequset.requestFile(tag, url, file, this, dialog);
    }

    /**
     * 上传视频/音频
     *
     * @param tag
     * @param url
     * @param file
     * @param dialog
     */
    public void postVideo_Audio(int tag, String url, File file, CustomProgressDialog dialog, String video_audio) {
        OkHttpRequset.requestVideo_Autio(tag, url, file, this, dialog, video_audio);
    }


    public void getData(int tag, String url, CustomProgressDialog dialog) {
        OkHttpRequset.requestUrl(tag, url, this, dialog);
    }

    public void getData(int tag, String url, Map<String, String> params, CustomProgressDialog dialog) {
        OkHttpRequset.RequestUrlParams(tag, url, this, params, dialog);
    }

    public void getData(int tag, String url, Map<String, String> params, CustomProgressDialog dialog, HTTP_METHOD method) {
        switch (method) {
            case GET:
                // GET folds the map into the query string, so url "/a" with {k="x y"} becomes
                // "/a?k=x%20y". POST passes the map unchanged to RequestUrlParams.
                url = url + toString(params);
                LogUtil.printLog_D(url);
                getData(tag, url, dialog);
                break;
            case POST:
                LogUtil.printLog_D(url);
                getData(tag, url, params, dialog);
                break;
        }
    }

    public void cancelHttp(int tag) {
        OkHttpRequset.cancelHttp(tag);
    }

    @Override
    public void onComplete(int tag, String json) {

        // Runs the hook first with the raw reply; its return value is ignored here.
        getRequestDataString(tag, json);

        // The tag becomes msg.what so handleMsg can tell replies apart, and the body travels under
        // the "json" key that getJsonFromMsg reads.
        Message msg = mHandler.obtainMessage();
        msg.what = tag;
        Bundle data = new Bundle();
        data.putString("json", json);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads once for each time the flag is set; clearing it afterwards keeps later restarts
        // from reloading.
        if (againLoding) {
            setOnCreate();
            init();
            againLoding = false;
        }
    }

    @Override
    public void onException(int tag, String error) {
        getRequestDataString(tag, error);

        LogUtil.printLog_E("" + error);

        // The null check comes before any equals call. Null and the volley timeout text both give
        // the timeout toast, an empty string gives the unknown-error toast and any other text
        // gives the maintenance toast.
        if (error == null) {
            ToastUtil.showToast(BaseActivity.this, "当前网络链接超时，请检查网络后重试");
        } else if (error.equals("com.android.volley.TimeoutError")) {
            ToastUtil.showToast(BaseActivity.this, "当前网络链接超时，请检查网络后重试");
        } else if (error.equals("")) {
            ToastUtil.showToast(BaseActivity.this, "未知错误");
        } else {
            ToastUtil.showToast(BaseActivity.this, "服务器正在维护中请稍候再试");
        }

    }

    public void setOnClick(View... view) {
        for (View v : view) {
            v.setOnClickListener(this);
        }
    }

    public String getJsonFromMsg(Message msg) {
        String json = msg.getData().getString("json");
        return json;
    }

    /**
     * Values are URL-encoded and appended in the map's iteration order; a null value becomes
     * "null". Only the leading & is turned into ?, and an empty map gives an empty
     * string.
     */
    private String toString(Map<String, String> param) {
        StringBuffer sbf = new StringBuffer();

        /**
         *  key(参数名) value(参数值)
         */
        Set<Map.Entry<String, String>> set = param.entrySet();
        Iterator<Map.Entry<String, String>> i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<String, String> entry = i.next();
            String key = entry.getKey();
            String value = param.get(key);
            // Keys are appended as they are; only values pass through Uri.encode.
            sbf.append("&").append(key).append("=").append(Uri.encode(value));
        }
        return sbf.toString().replaceFirst("&", "?");
    }

    /**
     * Overridable hook that sees each raw reply or error text before dispatch; the base returns it
     * unchanged.
     */
    public String getRequestDataString(int tag, String data) {
        return data;
    }

    // 处理消息
    public abstract void handleMsg(Message msg);

    // 初始化
    protected abstract void init();

    protected abstract void setOnCreate();

}
