package com.galtavia.ZiYou.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Called on the main thread: onBefore before the request goes out, then onResponse with the body
 * or onError, then onAfter.
 */
public abstract class StringCallback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
