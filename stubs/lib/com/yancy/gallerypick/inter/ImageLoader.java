// Stands in for GalleryPick's ImageLoader: a replacement written from the app's callers, not the library's code.
// The picker shows each image file through it; width and height are the cell size in pixels.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
