/*
 * Stand-in for OkGo (com.lzy.okgo, not served by any registry): only what the app calls.
 * OkGo.<T>post(url) gives a PostRequest whose execute(Callback) really posts over OkHttp 3
 * (form-encoded, or multipart when asked for or when a File param is present) and calls the
 * callback back on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    private static OkHttpClient client;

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
