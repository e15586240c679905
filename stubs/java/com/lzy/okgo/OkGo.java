/*
 * Stand-in for OkGo (com.lzy.okgo, not served by any registry): only what the app calls.
 * OkGo.<T>post(url) gives a PostRequest whose execute(Callback) really posts over OkHttp 3
 * (form-encoded, or multipart when asked for or when a File param is present) and calls the
 * callback back on the main thread. getInstance().cancelTag(tag) cancels the calls made with
 * that tag whose callback has not run yet: as in OkGo, a cancelled call calls nothing back.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;
    private static final OkGo INSTANCE = new OkGo();

    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** The main-thread handler that callbacks are posted to, each with its request's tag as token. */
    public Handler getDelivery() {
        return delivery;
    }

    /** Cancels the tag's calls still under way and drops their callbacks already posted. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        delivery.removeCallbacksAndMessages(tag);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The one OkHttpClient that every request goes through. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
