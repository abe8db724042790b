// Stands in for the Umeng share SDK's SHARE_MEDIA: a replacement written from the app's callers, not the library's code.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
