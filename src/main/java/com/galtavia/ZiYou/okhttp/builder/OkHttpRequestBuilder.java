/*
 * Abstract fluent builder that collects a request's URL, tag, headers and parameters. Each setter
 * returns the builder so calls can be chained, and build() turns the collected state into a
 * RequestCall that the caller then executes.
 */
package com.galtavia.ZiYou.okhttp.builder;

import com.galtavia.ZiYou.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract OkHttpRequestBuilder tag(Object tag);

    //链接中的参数
    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    //链接中的参数
    public abstract OkHttpRequestBuilder addParams(String key, String val);

    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);

    public abstract OkHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();


}
