/*
 * Stand-in for okhttputils' Utils (com.zhy.http.okhttp.utils, not served by any registry):
 * getContext() gives the running Application, found through ActivityThread.
 */
package com.zhy.http.okhttp.utils;

import android.content.Context;

public class Utils {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }
}
