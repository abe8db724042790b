/*
 * Builds a POST to url whose body is the set file, typed application/octet-stream, then passes it
 * to call, which adds the tag and headers.
 */
package com.galtavia.ZiYou.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.galtavia.ZiYou.okhttp.request.RequestCall;

import java.io.File;

/**
 * A POST whose body is the bytes of the file.
 */
public class PostFileBuilder extends ChainBuilder<PostFileBuilder> {

    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        // The file is read when the body is written, not here, so what gets sent is its length and
        // content at send time.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return call(new Request.Builder().url(url).post(body));
    }
}
