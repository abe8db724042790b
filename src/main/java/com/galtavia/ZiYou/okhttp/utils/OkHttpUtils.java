/*
 * Holds one lazily made OkHttpClient and one main-looper Handler, shared by every RequestCall
 * through getInstance; the static factories hand out a fresh request builder per call, and
 * cancelTag reaches calls on that same client.
 */
package com.galtavia.ZiYou.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.galtavia.ZiYou.okhttp.builder.GetBuilder;
import com.galtavia.ZiYou.okhttp.builder.PostFileBuilder;
import com.galtavia.ZiYou.okhttp.builder.PostFormBuilder;
import com.galtavia.ZiYou.okhttp.builder.PostStringBuilder;

/**
 * One shared OkHttpClient for the app, and the main-thread Handler that delivers the callbacks.
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        // Binding to the main looper explicitly lets this be built from any thread and still
        // deliver on the main thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so two threads calling first at once cannot make two clients; the constructor
     * runs on whichever thread calls first.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /**
     * Cancels the queued and running calls whose tag equals this one.
     */
    public void cancelTag(Object tag) {
        mOkHttpClient.cancel(tag);
    }
}
