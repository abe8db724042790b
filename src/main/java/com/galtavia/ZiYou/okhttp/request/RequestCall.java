/*
 * Sends a built Request through the shared client and reports to a StringCallback on the
 * main-thread Handler: onBefore runs, then the call is enqueued; OkHttp's thread reads the reply,
 * and onResponse or onError is posted back, each followed by onAfter. Each execute makes a new
 * Call, so one RequestCall can be sent again.
 */
package com.galtavia.ZiYou.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.galtavia.ZiYou.okhttp.callback.StringCallback;
import com.galtavia.ZiYou.okhttp.utils.OkHttpUtils;

import java.io.IOException;

/**
 * A built request. execute sends it on OkHttp's threads and hands every callback to the main
 * thread; a reply outside 2xx goes to onError.
 */
public class RequestCall {

    private Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Here request is OkHttp's parameter, which shadows the field.
                        sendError(delivery, callback, request, e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        final String body;
                        try {
                            // A status outside 200–299 becomes an IOException, e.g. 404 reaches
                            // onError as "HTTP 404"; the unread body is closed first to free the
                            // connection.
                            if (!response.isSuccessful()) {
                                response.body().close();
                                throw new IOException("HTTP " + response.code());
                            }
                            // string() reads the whole body here on OkHttp's thread, not the main
                            // thread.
                            body = response.body().string();
                        } catch (IOException e) {
                            sendError(delivery, callback, request, e);
                            // Returning skips the success post and keeps body definitely assigned.
                            return;
                        }
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                                callback.onAfter();
                            }
                        });
                    }
                });
            }
        };
        // On the main thread start runs at once; elsewhere it is posted, so onBefore always runs
        // on the main thread before enqueue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            delivery.post(start);
        }
    }

    private static void sendError(Handler delivery, final StringCallback callback, final Request request, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
