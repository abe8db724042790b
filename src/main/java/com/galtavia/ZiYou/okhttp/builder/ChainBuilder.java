package com.galtavia.ZiYou.okhttp.builder;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.galtavia.ZiYou.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The setters that every builder shares, each returning the builder's own type so that calls such
 * as postString().url(url).tag(tag).content(json) chain.
 */
public abstract class ChainBuilder<T extends ChainBuilder<T>> extends OkHttpRequestBuilder {

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    public T url(String url) {
        this.url = url;
        return self();
    }

    @Override
    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    @Override
    public T params(Map<String, String> params) {
        this.params = params;
        return self();
    }

    @Override
    public T addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return self();
    }

    @Override
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return self();
    }

    @Override
    public T addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return self();
    }

    /** Adds the headers and the tag to the request and wraps it for execute. */
    protected RequestCall call(Request.Builder builder) {
        builder.tag(tag);
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        return new RequestCall(builder.build());
    }
}
