/*
 * Turns a Bitmap into Base64 text of its JPEG bytes and back; bitmap2Base64 simply calls
 * bitmapToBase64.
 */
package com.galtavia.ZiYou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures travel to the server as Base64 text of their JPEG bytes.
 */
public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Quality 100 and NO_WRAP give the full JPEG on one line without line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String bitmap2Base64(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Returns null when the decoded bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
