/*
 * Decides whether an image load may start for a context by finding the Activity behind it and
 * checking its state.
 */
package com.ixvador.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载前的检查
 */
public class ImageLoaderUtils {

    /**
     * 页面已销毁或正在关闭时不再加载图片（Glide 会对已销毁的 Activity 抛异常）
     *
     * @return true 可以加载
     */
    public static boolean assertValidRequest(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; a null base, or a wrapper whose
        // base is itself, ends the loop instead of spinning.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context with no Activity behind it, such as the application, passes when non-null;
        // null gives false.
        return context != null;
    }
}
