// Stands in for the youth banner's ImageLoader: a replacement written from the app's callers, not the library's code.
// Banner calls displayImage once for each page, with that page's entry from setImages.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
