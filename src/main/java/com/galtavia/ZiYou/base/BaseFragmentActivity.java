package com.galtavia.ZiYou.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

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

/**
 * Base Activity
 */

public abstract class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener, OkHttpListener {
    /**
     * Subclasses get each network reply as a Message in handleMsg. Requests go through the
     * getData/post helpers below, with this activity as the listener.
     */
    public boolean againLoding = false;
    public CustomProgressDialog dialog;
    public final  String TOAST_MESSAGE = "网络异常";  //网络异常信息提示
    protected InputMethodManager inputMethodManager;

    public void showToast(Context context, String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //默认隐藏软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //不是任务根且由启动器启动时直接结束
        if (!this.isTaskRoot()) {
            // When the launcher starts the app while this task already has an activity below, this
            // copy finishes instead of stacking a second one on the existing task.
            Intent intent = this.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                // Returning here skips the setup below, so inputMethodManager stays null for this
                // finishing instance.
                return;
            }
        }
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        Window window = getWindow();
        // Content is drawn under a translucent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理网络返回的msg
     *
     * @param msg 网络返回的Message
     */
    public abstract void handleMsg(Message msg);

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard() {
        if (inputMethodManager.isActive()) {
            // The window token comes from the focused view. With nothing focused, nothing is
            // hidden.
            if (this.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * onClick
     *
     * @param view view
     */
    public void back(View view) {
        // The signature fits an android:onClick handler: public, void, with one View argument.
        finish();
    }

    //======================网络请求==================================
    //=============================================================

    /**
     * @param tag     标识(int型，将唯一确定一个request)
     * @param url     网络请求URL
     * @param json    需要发送的json串
     * @param dialog  忙动画对象
     */
    public void getData(int tag, String url, String json, CustomProgressDialog dialog) {
        OkHttpRequset.request(tag, url, json, this, dialog);
    }
    /**
     * @param tag     标识(int型，将唯一确定一个request)
     * @param url     网络请求URL
     * @param file    需要上传的文件
     * @param dialog  忙动画对象
     */
    public void postFile(int tag, String url, File file, CustomProgressDialog dialog) {
        OkHttpRequset.requestFile(tag, url, file, this, dialog);
    }
    /**
     * @param tag     标识(int型，将唯一确定一个request)
     * @param url     网络请求URL
     */
    public void postVideo_Audio(int tag, String url, File file, CustomProgressDialog dialog, String filename) {
        OkHttpRequset.requestVideo_Autio(tag, url, file, this, dialog, filename);
    }

    /**
     * get  请求时
     *
     * @param tag      网络标识
     * @param url      网络请求URL
     * @param dialog 忙动画对象
     */
    public void getData(int tag, String url, CustomProgressDialog dialog) {
        OkHttpRequset.requestUrl(tag, url, this, dialog);
    }


    /**
     * 请求结构为键值对时
     *
     * @param tag     标识(int型，将唯一确定一个request)
     * @param url     网络请求URL
     * @param params  请求的参数
     * @param dialog 忙动画对象
     */

    public void getData(int tag, String url, Map<String, String> params, CustomProgressDialog dialog) {
        OkHttpRequset.RequestUrlParams(tag, url, this, params, dialog);
    }


    /**
     * 带加载框的网络请求
     *
     * @param tag      标识
     * @param url      接口路径
     * @param params   请求的参数
     * @param dialog 忙动画对象
     * @param method   请求方法 get post
     */
    public void getData(int tag, String url, Map<String, String> params, CustomProgressDialog dialog, HTTP_METHOD method) {
        // Only GET and POST lead to a request; any other value sends nothing, and a null method
        // throws here.
        switch (method) {
            case GET: //get请求
                // For GET, the parameters are appended to the url, values URL-encoded. For example,
                // "list?p=0" with {a=1} becomes "list?p=0&a=1". No '?' is added, so the url needs
                // its own.
                getData(tag, url + toString(params), dialog);
                break;
            case POST://post请求
                getData(tag, url, params, dialog);
                break;
        }
    }

    /**
     * 网络请求回调函数--请求成功时的处理
     *
     * @param tag  接口的标识
     * @param json 返回的json串
     */
    @Override
    public void onComplete(int tag, String json) {
        // Runs the subclass hook first, then posts the body to mHandler so handleMsg receives it
        // on mHandler's thread. msg.what carries the request tag.
        getRequestDataString(tag, json);
        Message msg = mHandler.obtainMessage();
        msg.what = tag;
        Bundle data = new Bundle();    //封装到Bundle中
        // getJsonFromMsg reads the body back under the key "json".
        data.putString("json", json);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * 返回异常的处理
     *
     * @param tag 接口的标识
     * @param err 错误信息
     */
    @Override
    public void onException(int tag, String err) {
        getRequestDataString(tag, err);
        LogUtil.printLog_E(err);
        // The null check has to stay first, because the equals calls below would throw on null.
        // Null and the timeout name share one toast, empty text gets its own, and any other text
        // gets the maintenance toast.
        if (err == null) {
            ToastUtil.showToast(this, "当前网络链接超时，请检查网络后重试");
        } else if (err.equals("com.android.volley.TimeoutError")) {
            ToastUtil.showToast(this, "当前网络链接超时，请检查网络后重试");
        } else if (err.equals("")) {
            ToastUtil.showToast(this, "未知错误");
        }else {
            ToastUtil.showToast(this, "服务器正在维护中请稍候再试");
        }
    }

    /**
     * 发送消息的handler
     */
    public Handler mHandler = new Handler() {
        // Built without a Looper argument, so the Handler binds to the thread that constructs this
        // activity, the main thread.
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    /**
     * 给控件设置点击事件
     *
     * @param view View对象
     */
    public void setOnClick(View... view) {
        // Every view is routed to this activity's onClick. A null entry throws.
        for (View v : view) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 子类重写获取数据
     */
    public String getRequestDataString(int tag, String json) {
        // By default returns the input unchanged. It sees both reply bodies and error texts before
        // they are dispatched or shown.
        return json;
    }

    /**
     * 从Message中过去Json数据
     *
     * @param msg Message对象
     */
    public String getJsonFromMsg(Message msg) {
        // Messages without a "json" entry give null.
        String json = msg.getData().getString("json");
        return json;
    }


    /**
     * 将参数拼接为 "&key=value" 形式的字符串
     */
    private String toString(Map<String, String> param) {
        // Each pair, the first included, gets a leading '&'. For example, {a=1, b=2} gives
        // "&a=1&b=2" in the map's iteration order. An empty map gives "".
        StringBuffer sbf = new StringBuffer();
        Set<Map.Entry<String, String>> set = param.entrySet();
        for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = param.get(key);
            sbf.append("&").append(key).append("=").append(Uri.encode(value));
        }
        return sbf.toString();
    }
}
