/*
 * Stand-in for PictureSelector's uCrop fork (com.yalantis.ucrop, not served by any registry):
 * how a crop screen would load its images. UCrop keeps the engine; with no crop screen here
 * nothing calls it.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
