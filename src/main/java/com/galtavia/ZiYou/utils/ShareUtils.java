package com.galtavia.ZiYou.utils;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享网页: the link goes out through Android's share sheet, where the user picks the app.
 */
public class ShareUtils {

    public static void shareWeb(Activity activity, String webUrl, String title, String content, String imageUrl, int imageID, SHARE_MEDIA platform) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + webUrl);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
