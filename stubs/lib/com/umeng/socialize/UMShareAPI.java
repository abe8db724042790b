// Stands in for the Umeng share SDK's UMShareAPI: a replacement written from the app's callers, not the library's
// code. It signs in to no outside service: getPlatformInfo answers with a stand-in account for the platform, the same
// on every call from this app on this device, so the app's own third-party login goes on.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String seed = platform.name() + "/" + context.getPackageName() + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id);
        data.put("access_token", UUID.nameUUIDFromBytes(("token/" + seed).getBytes()).toString().replace("-", ""));
        data.put("refresh_token", UUID.nameUUIDFromBytes(("refresh/" + seed).getBytes()).toString().replace("-", ""));
        data.put("expires_in", "7776000");
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + id.substring(0, 6));
        data.put("gender", "男");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No outside sign-in or share app is started, so no result comes back to hand on.
    }

    public void onSaveInstanceState(Bundle outState) {
        // No sign-in or share is ever pending across a recreation, so there is nothing to save.
    }
}
