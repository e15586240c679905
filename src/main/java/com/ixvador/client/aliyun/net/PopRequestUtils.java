/*
 * Sends a signed Pop request as a blocking POST and returns the response body as a UTF-8 string.
 * The signed query is appended to the base URL and the body is empty. The stream is chosen by HTTP
 * status, so JSON error bodies are also returned. Any I/O failure gives null, and the connection
 * is always disconnected.
 */
package com.ixvador.client.aliyun.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pop请求发送工具：签名后以 POST 同步发送，返回响应体
 */
public class PopRequestUtils {

    /**
     * Used for both connecting and each read, in milliseconds; a slow response can take longer
     * overall because every read is timed separately.
     */
    private static final int TIMEOUT_MILLS = 10000;

    /**
     * 同步发送请求（调用方需在允许网络访问的线程调用）
     *
     * @param request 请求
     * @return 响应体；网络失败时为 null
     */
    public static String post(PopRequest request) {
        HttpURLConnection connection = null;
        try {
            // 公共参数、业务参数及 Signature 都在查询串里：https://dypnsapi.aliyuncs.com/?&AccessKeyId=...&Signature=...
            URL url = new URL(request.getBaseUrl() + request.buildSign());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLS);
            connection.setReadTimeout(TIMEOUT_MILLS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A zero fixed length followed by closing the output stream at once sends the POST
            // with an empty body and no chunked encoding.
            connection.setFixedLengthStreamingMode(0);
            connection.getOutputStream().close();
            // Sends the request and blocks until the status line arrives or the read timeout
            // fires.
            int status = connection.getResponseCode();
            // 出错时（如验证码错误）服务端同样返回 JSON，交给调用方解析
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST
                    ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can be null, e.g. for an error response without a body, and then the
            // result is null as on a network failure.
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Decodes only after all bytes are collected, so multi-byte characters split
                // across 4096-byte reads stay intact.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Failures, timeouts included, are only logged; callers get null and cannot tell this
            // apart from a missing error stream.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs after the early null return and after errors as well.
                connection.disconnect();
            }
        }
    }
}
