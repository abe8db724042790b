/*
 * Makes a POST carrying the string from content as a UTF-8 JSON body; build reads content only
 * then, puts it on a Request.Builder for the inherited url and returns the inherited call method's
 * RequestCall.
 */
package com.galtavia.ZiYou.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.galtavia.ZiYou.okhttp.request.RequestCall;

/**
 * A POST whose body is the content string, sent as JSON.
 */
public class PostStringBuilder extends ChainBuilder<PostStringBuilder> {

    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return call(new Request.Builder().url(url).post(body));
    }
}
