/*
 * Builds a GET to url and passes it to call, which adds the tag and headers.
 */
package com.galtavia.ZiYou.okhttp.builder;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.galtavia.ZiYou.okhttp.request.RequestCall;

import java.util.Map;

/**
 * A GET request; the params go into the query string of the url.
 */
public class GetBuilder extends ChainBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            // HttpUrl.parse returns null for text that is not a well-formed http or https URL, and
            // newBuilder then throws NullPointerException.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each value is encoded and appended after any query already in url, in map order.
                // A url whose query is x=1, given param p=2, ends in ?x=1&p=2.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = urlBuilder.build().toString();
        }
        return call(new Request.Builder().url(fullUrl));
    }
}
