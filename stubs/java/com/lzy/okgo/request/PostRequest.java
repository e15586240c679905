/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo, not served by any registry): collects tag,
 * headers and params, then execute(Callback) posts them through OkHttp 3 on OkHttp's own
 * threads: form-encoded by default, multipart/form-data when isMultipart(true) or when a File
 * param is present. The callback's onSuccess gets the converted body of a 2xx answer; onError
 * gets a network failure, a non-2xx answer or a conversion error. Both run on the main thread,
 * unless OkGo.getInstance().cancelTag(tag) has cancelled the call first.
 */
package com.lzy.okgo.request;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private final HttpParams params = new HttpParams();
    private boolean isMultipart;

    /**
     * Only the url is taken here. OkGo's request constructor also copies OkGo's common headers and
     * params into every request, which this stub does not, so only what headers() and params() add
     * is sent.
     */
    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public PostRequest<T> params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    /**
     * No onStart or onFinish is called, since the stub Callback has neither; OkGo calls onStart
     * before sending and onFinish afterwards.
     */
    public void execute(final Callback<T> callback) {
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            deliverError(callback, -1, e, null);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(callback, -1, e, null);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every non-2xx answer goes to onError unconverted; OkGo itself treats only
                    // 404 and 5xx as errors and passes other codes through convertResponse to
                    // onSuccess.
                    if (!response.isSuccessful()) {
                        deliverError(callback, response.code(),
                                new IOException("HTTP " + response.code() + " for " + url), response);
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    final int code = response.code();
                    deliver(call, () -> callback.onSuccess(new Response<>(body, code, null, response)));
                } catch (Throwable t) {
                    deliverError(callback, response.code(), t, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url).post(buildBody());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }

    private void deliverError(final Callback<T> callback, final int code, final Throwable e,
                              final okhttp3.Response raw) {
        deliver(null, () -> callback.onError(new Response<>(null, code, e, raw)));
    }

    /** Posts a callback to the main thread with the tag as token; it runs unless the call was cancelled. */
    private void deliver(final Call call, final Runnable run) {
        OkGo.getInstance().getDelivery().postAtTime(() -> {
            if (call == null || !call.isCanceled()) {
                run.run();
            }
        }, tag, SystemClock.uptimeMillis());
    }
}
