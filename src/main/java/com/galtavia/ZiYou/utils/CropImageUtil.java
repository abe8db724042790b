/*
 * Starts the camera, the gallery picker or a crop app for a result, and turns each result into a
 * file path for an OnResultListener. takePhoto and cropPicture create target files in the cache
 * folder images, share them as content URIs with read and write grants, and keep their paths in
 * the singleton's fields; the activity must pass its own onActivityResult arguments on to
 * onActivityResult here, which reports those paths, or for the gallery first copies the picked
 * picture into a new file.
 */
package com.galtavia.ZiYou.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪. The device's camera, gallery and crop apps do the work; their files live in
 * the cache folder "images" and are shared through the FileProvider.
 */
public class CropImageUtil {
    /**
     * Must equal the authority of the FileProvider in the manifest, and its paths must cover the
     * images cache folder, or getUriForFile throws.
     */
    public static final String AUTHORITY = "com.galtavia.ZiYou.fileprovider";
    /**
     * Three distinct codes so onActivityResult can tell the three results apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 2001;
    private static final int REQUEST_SELECT_PICTURE = 2002;
    private static final int REQUEST_CROP_PICTURE = 2003;

    private static CropImageUtil instance;
    /**
     * Kept between the start call and the result, since for these two the result intent is not
     * read; only the stored path is reported.
     */
    private String photoPath;
    private String cropPath;

    public static CropImageUtil getInstance() {
        if (instance == null) {
            instance = new CropImageUtil();
        }
        return instance;
    }

    public interface OnResultListener {
        void takePhotoFinish(String outputPath);

        void selectPictureFinish(String outputPath);

        void cropPictureFinish(String outputPath);
    }

    public void takePhoto(Activity activity) {
        File file = newFile(activity, "photo");
        photoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The URI also goes in the ClipData because the grant flags apply to the intent's data and
        // ClipData URIs, not to extras.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    public void cropPicture(Activity activity, String path) {
        Uri input = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        File file = newFile(activity, "crop");
        cropPath = file.getAbsolutePath();
        Uri output = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        // Asks for a square 1:1 crop scaled to 300 by 300 pixels, written as JPEG to the output
        // URI instead of being returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Both input and output URIs go in the ClipData so the crop app gets read and write grants
        // for each.
        ClipData clipData = ClipData.newRawUri("", input);
        clipData.addItem(new ClipData.Item(output));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    /**
     * Routes the camera, gallery and crop results to the listener with the file's path. Other
     * request codes and cancelled results are left alone.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // A cancelled or failed result reports nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                listener.takePhotoFinish(photoPath);
                break;
            case REQUEST_SELECT_PICTURE:
                // The picked picture is copied into the app's own folder so the crop app can be
                // given it through the FileProvider.
                if (data != null && data.getData() != null) {
                    File file = newFile(activity, "album");
                    // If copying fails the listener is not called.
                    if (copy(activity, data.getData(), file)) {
                        listener.selectPictureFinish(file.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_CROP_PICTURE:
                listener.cropPictureFinish(cropPath);
                break;
        }
    }

    /**
     * Returns null on an IOException or when the stream does not decode to an image.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File newFile(Context context, String prefix) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        // Names are the prefix, an underscore, the current millisecond count and .jpg.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static boolean copy(Context context, Uri uri, File file) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at end of stream; true means the whole
            // stream was written.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
