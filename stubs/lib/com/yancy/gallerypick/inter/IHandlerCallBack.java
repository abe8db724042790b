// Stands in for GalleryPick's IHandlerCallBack: a replacement written from the app's callers, not the library's code.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
