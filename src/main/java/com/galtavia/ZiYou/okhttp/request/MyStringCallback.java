/*
 * Adapts a string callback to an OkHttpListener. Errors go to onException, and responses go to
 * onComplete after debug logging, both with the caller's int tag. An optional progress dialog is
 * shown in onBefore and dismissed in onAfter.
 */
package com.galtavia.ZiYou.okhttp.request;

import com.squareup.okhttp.Request;
import com.galtavia.ZiYou.okhttp.callback.StringCallback;
import com.galtavia.ZiYou.okhttp.listener.OkHttpListener;
import com.galtavia.ZiYou.okhttp.utils.LogUtil;
import com.galtavia.ZiYou.okhttp.view.CustomProgressDialog;

public class MyStringCallback extends StringCallback {

    private OkHttpListener listener;
    private int tag;
    private CustomProgressDialog dialog;

    public MyStringCallback(int tag, OkHttpListener listener, CustomProgressDialog dialog) {
        this.listener = listener;
        this.tag = tag;
        this.dialog = dialog;
    }

    @Override
    public void onError(Request request, Exception e) {
        // Only the exception message is forwarded, and it may be null; the Request is not passed
        // on.
        listener.onException(tag, e.getMessage());
    }

    @Override
    public void onResponse(String response) {
        LogUtil.printLog_D(response);
        listener.onComplete(tag, response);
    }

    @Override
    public void inProgress(float progress) {
        super.inProgress(progress);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // A null dialog means the request runs without any progress UI.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        if (dialog != null) {
            dialog.show();
        }
    }
}
