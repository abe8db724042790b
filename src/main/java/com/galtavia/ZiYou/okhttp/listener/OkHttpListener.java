/*
 * Receives a request's outcome, error message or response text, keyed by the caller's int tag.
 */
package com.galtavia.ZiYou.okhttp.listener;

public interface OkHttpListener
{
    void onException(int tag, String erroMsg);

    void onComplete(int tag, String json);
}
