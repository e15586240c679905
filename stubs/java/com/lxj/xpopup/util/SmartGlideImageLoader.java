/*
 * Stand-in for XPopup 2.x's SmartGlideImageLoader (com.lxj.xpopup, not served by any
 * registry): loads the viewer's images with Glide, showing errImg when a load fails; with
 * highQuality the image is decoded at its original size.
 */
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class SmartGlideImageLoader implements XPopupImageLoader {

    private final boolean highQuality;
    private final int errImg;

    public SmartGlideImageLoader(int errImg) {
        this(false, errImg);
    }

    public SmartGlideImageLoader(boolean highQuality, int errImg) {
        this.highQuality = highQuality;
        this.errImg = errImg;
    }

    @Override
    public void loadImage(int position, Object url, ImageView imageView, Drawable placeholder) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url).placeholder(placeholder);
        if (errImg != 0) {
            request = request.error(errImg);
        }
        if (highQuality) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        request.into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object url) {
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
