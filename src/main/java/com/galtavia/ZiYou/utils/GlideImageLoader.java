/*
 * Implements the picker's ImageLoader callback: Glide loads the image at the given path, resizes
 * it to the requested width and height, crops it from the center to fill the ImageView and sets it
 * there.
 */
package com.galtavia.ZiYou.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * 图片选择器的图片加载: shows each image file of the picker through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context).load(path).override(width, height).centerCrop().into(imageView);
    }
}
