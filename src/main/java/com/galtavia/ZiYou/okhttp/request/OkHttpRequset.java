/*
 * Static entry points for the app's HTTP calls. Each one picks a request builder from OkHttpUtils,
 * fills in the URL and body, and executes it with a MyStringCallback that relays the result to the
 * listener under the given int tag. Where the tag is set on the builder, it is the value
 * cancelHttp later passes to cancelTag.
 */
package com.galtavia.ZiYou.okhttp.request;

import android.util.Log;

import com.galtavia.ZiYou.okhttp.listener.OkHttpListener;
import com.galtavia.ZiYou.okhttp.utils.OkHttpUtils;
import com.galtavia.ZiYou.okhttp.view.CustomProgressDialog;

import java.io.File;
import java.util.Map;

public class OkHttpRequset {

    public static void request(int tag, String url, String json, OkHttpListener listener, CustomProgressDialog dialog) {
        // Logs the outgoing JSON body under the tag "OkHttpRequset" before sending.
        Log.d("OkHttpRequset", "shuju==" + json);
        OkHttpUtils
                .postString()
                .url(url)
                .tag(tag)
                .content(json)
                .build()
                .execute(new MyStringCallback(tag, listener, dialog));
    }

    /**
     * Sends the file itself as the POST body, unlike requestVideo_Autio, which wraps it in a
     * multipart form.
     */
    public static void requestFile(int tag, String url, File file, OkHttpListener listener, CustomProgressDialog dialog) {
        OkHttpUtils
                .postFile()
                .tag(tag)
                .url(url)
                .file(file)
                .build()
                .execute(new MyStringCallback(tag, listener, dialog));
    }

    public static void requestVideo_Autio(int tag, String url, File file, OkHttpListener listener, CustomProgressDialog dialog, String filename) {
        // Builds a multipart form holding the file under the field name "file", with the caller's
        // filename as the uploaded name.
        OkHttpUtils
                .post()
                .tag(tag)
                .url(url)
                .addFile("file", filename, file)
                .build()
                .execute(new MyStringCallback(tag, listener, dialog));
    }

    public static void requestUrl(int tag, String url, OkHttpListener listener, CustomProgressDialog dialog) {
        // The tag reaches only the callback here; the builder is given none.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new MyStringCallback(tag, listener, dialog));
    }

    public static void RequestUrlParams(int tag, String url, OkHttpListener listener, Map<String, String> parms, CustomProgressDialog dialog) {
        OkHttpUtils
                .post()
                .url(url)
                .params(parms)
                .build()
                .execute(new MyStringCallback(tag, listener, dialog));
    }
    public static void cancelHttp(int tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }
}
