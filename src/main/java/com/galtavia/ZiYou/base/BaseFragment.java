/*
 * Fragment counterpart of the activity base: the same HTTP helpers, the same tag-keyed Message
 * dispatch to handleMsg and the same mapping of error text to toasts. Setup waits for
 * onActivityCreated because it needs the host activity for the window flag, the input method
 * service and the progress dialog. After that it calls initView and then setUpView.
 */
package com.galtavia.ZiYou.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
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

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, OkHttpListener{

	public CustomProgressDialog dialog;
	public boolean againLoding = false;
	protected InputMethodManager inputMethodManager;
	public final String TOAST_MESSAGE = "网络异常";

	/**
	 * Bound to the looper of the thread that creates the fragment, and handleMsg runs there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};


	/**
	 * The context argument is not used; the toast always uses the host activity.
	 */
	public void showToast(Context context, String str) {
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Translucent status is added only on KitKat or later, and older versions leave the window
		// as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog = new CustomProgressDialog(getActivity(), "加载中请稍候...");
		// Both hooks run after dialog and inputMethodManager are set, so they may use them;
		// initView always runs before setUpView.
		initView();
		setUpView();
	}

	public void showTitleBar() {

	}

	public void hideTitleBar() {

	}

	protected void hideSoftKeyboard() {
		// Asks the input method whether the keyboard is in use now, not the window's configured mode.
		if (inputMethodManager.isActive()) {
			// The focused view is looked up on the host activity, because a fragment has no window
			// of its own.
			if (this.getActivity().getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 获取数据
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
				// GET appends the encoded query from toString to url, and POST passes the map to
				// RequestUrlParams. Unlike the activity base, neither branch logs the URL.
				url = url + toString(params);
				getData(tag, url, dialog);
				break;
			case POST:
				getData(tag, url, params, dialog);
				break;
		}
	}

	@Override
	public void onComplete(int tag, String json) {
		getRequestDataString(tag, json);

		Message msg = mHandler.obtainMessage();
		// msg.what carries the tag, and the reply goes under "json", the key getJsonFromMsg reads
		// back.
		msg.what = tag;
		Bundle data = new Bundle();
		data.putString("json", json);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onException(int tag, String error) {
		getRequestDataString(tag, error);
		LogUtil.printLog_E(""+error);
		// The null check comes first, so equals never runs on null. For example, "" gives the
		// unknown-error toast and "HTTP 500" gives the maintenance toast.
		if (error == null) {
			ToastUtil.showToast(getActivity(), "当前网络链接超时，请检查网络后重试");
		} else if (error.equals("com.android.volley.TimeoutError")) {
			ToastUtil.showToast(getActivity(), "当前网络链接超时，请检查网络后重试");
		} else if (error.equals("")) {
			ToastUtil.showToast(getActivity(), "未知错误");
		} else {
			ToastUtil.showToast(getActivity(), "服务器正在维护中请稍候再试");
		}

	}

	public void setOnClick(View... view) {
		for (View v:view) {
			v.setOnClickListener(this);
		}
	}

	public String getJsonFromMsg(Message msg) {
		String json = msg.getData().getString("json");
		return json;
	}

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
			sbf.append("&").append(key).append("=").append(Uri.encode(value));
		}
		// Only the leading & becomes ?. An empty map yields an empty string, and values are
		// URL-encoded.
		return sbf.toString().replaceFirst("&", "?");
	}

	/**
	 * Overridable hook that sees each raw reply or error before dispatch; the callers here ignore
	 * its return value.
	 */
	public String getRequestDataString(int tag, String data) {
		return data;
	}

	// 处理消息
	public abstract void handleMsg(Message msg);

	// 初始化控件
	protected abstract void initView();

	// 初始化事件
	protected abstract void setUpView();
}
