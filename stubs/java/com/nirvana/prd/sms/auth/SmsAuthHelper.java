/*
 * Stand-in for the Aliyun SMS auth SDK's SmsAuthHelper (com.nirvana.prd.sms.auth, a sign-in
 * service not served by any registry; plain stand-in).
 *
 * sendVerifyCode works on a background thread: it asks the TokenUpdater for tokens when it has
 * none that are unexpired, then asks the SMS service to send a code to the phone:
 *   POST https://dypnsapi.aliyuncs.com/  (form) Action=SendSmsVerifyCode&PhoneNumber=..&BizToken=..
 * and expects {"Code":"OK","SmsVerifyToken":"..."} (any other Code, with an optional Message, is
 * a refusal). The service picks the code and texts it to the user; the backend stand-in keeps
 * it and logs it, and tests read it from the server. The callback then gets, on the main thread:
 *   600000 sent (with the SmsVerifyToken), 600001 no valid tokens from the TokenUpdater,
 *   600002 network failure or timeout, 600003 refused by the service (its Code and Message).
 */
package com.nirvana.prd.sms.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SmsAuthHelper {

    static final String SEND_URL = "https://dypnsapi.aliyuncs.com/";

    public static final String CODE_SENT = "600000";
    public static final String CODE_NO_TOKENS = "600001";
    public static final String CODE_NETWORK = "600002";
    public static final String CODE_REFUSED = "600003";

    private final Context context;
    private final String sceneCode;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenUpdater tokenUpdater;
    private Tokens tokens;

    public SmsAuthHelper(Context context, String sceneCode) {
        this.context = context.getApplicationContext();
        this.sceneCode = sceneCode;
    }

    public void setTokenUpdater(TokenUpdater tokenUpdater) {
        this.tokenUpdater = tokenUpdater;
    }

    public void sendVerifyCode(final int countryCode, final String phoneNumber, final SmsCallback callback,
                               final long timeoutMillis) {
        new Thread(() -> {
            Ret ret = send(phoneNumber, timeoutMillis);
            main.post(() -> callback.onResult(ret));
        }, "SmsAuthHelper").start();
    }

    private Ret send(String phoneNumber, long timeoutMillis) {
        Tokens current = validTokens();
        if (current == null) {
            return new Ret(CODE_NO_TOKENS, "no valid SMS auth tokens", null);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(timeoutMillis > 0 ? timeoutMillis : 5000, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(SEND_URL)
                .post(new FormBody.Builder()
                        .add("Action", "SendSmsVerifyCode")
                        .add("PhoneNumber", phoneNumber == null ? "" : phoneNumber)
                        .add("BizToken", current.getBizToken() == null ? "" : current.getBizToken())
                        .build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (Exception e) {
                return new Ret(CODE_REFUSED, "HTTP " + response.code() + ": " + text, null);
            }
            String code = json.optString("Code");
            if ("OK".equals(code) && json.has("SmsVerifyToken")) {
                return new Ret(CODE_SENT, "OK", json.optString("SmsVerifyToken"));
            }
            return new Ret(CODE_REFUSED, code + ": " + json.optString("Message"), null);
        } catch (Exception e) {
            return new Ret(CODE_NETWORK, String.valueOf(e.getMessage()), null);
        }
    }

    private synchronized Tokens validTokens() {
        if (!isValid(tokens) && tokenUpdater != null) {
            tokens = tokenUpdater.updateToken();
        }
        return isValid(tokens) ? tokens : null;
    }

    private static boolean isValid(Tokens t) {
        return t != null && t.getBizToken() != null && t.getExpiredTimeMills() > System.currentTimeMillis();
    }
}
