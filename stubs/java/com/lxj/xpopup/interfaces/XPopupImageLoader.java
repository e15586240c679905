/*
 * Stand-in for XPopup 2.x (com.lxj.xpopup, not served by any registry): how the image viewer
 * loads an image into a view, and fetches it as a file for saving.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object url, ImageView imageView, Drawable placeholder);

    /** Runs off the main thread; null when the image cannot be had. */
    File getImageFile(Context context, Object url);
}
