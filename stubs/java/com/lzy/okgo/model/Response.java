/*
 * Stand-in for OkGo's Response (com.lzy.okgo, not served by any registry): the converted body,
 * or the failure, of one request.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    public Response(T body, int code, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.code = code;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
