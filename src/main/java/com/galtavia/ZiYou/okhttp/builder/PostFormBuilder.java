/*
 * Turns params, plus any files added with addFile, into a POST body, then passes it to call, which
 * attaches the tag and headers. The kind of body depends only on whether addFile was called.
 * Params are written in the map's iteration order, before any files, and files follow in the order
 * they were added.
 */
package com.galtavia.ZiYou.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.galtavia.ZiYou.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A POST of the params as a form. With files added it becomes a multipart form that carries both.
 * A param whose value is null is left out.
 */
public class PostFormBuilder extends ChainBuilder<PostFormBuilder> {

    /**
     * Starts empty and is never null, so build can test isEmpty directly. Adding the same name
     * twice sends two parts.
     */
    private List<FileInput> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    private static class FileInput {
        String name;
        String filename;
        File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        // With no file and no non-null param, an empty form body is still built and posted.
        if (files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        // For params a="1" and b=null, the form body is a=1.
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            body = form.build();
        } else {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            // files is not empty on this branch, so the multipart always has at least one part,
            // which MultipartBuilder.build requires.
            for (FileInput input : files) {
                // Each file part carries its field name and filename in its Content-Disposition
                // and is typed application/octet-stream.
                multipart.addFormDataPart(input.name, input.filename,
                        RequestBody.create(MediaType.parse("application/octet-stream"), input.file));
            }
            body = multipart.build();
        }
        return call(new Request.Builder().url(url).post(body));
    }
}
