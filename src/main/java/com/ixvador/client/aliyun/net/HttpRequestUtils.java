/*
 * Makes the two SMS verification calls through PopRequestUtils.post and turns their JSON replies
 * into objects. requestTokens fills a GetSmsAuthTokensRequest from the constants in Contants.API
 * and copies the returned data into a Tokens object. verifyCode sends the phone number, the code
 * and the sms token, then parses the reply. Both methods wait for post to return its string and
 * return null when that string is empty or lacks the expected data.
 */
package com.ixvador.client.aliyun.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.nirvana.prd.sms.auth.Tokens;
import com.ixvador.client.Contants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Http请求工具类
 *
 */
public class HttpRequestUtils {

    /**
     * 验证验证码请求
     *
     * @param phoneNumber 待认证的手机号码
     * @param tokens      SmsAuthTokens里的token数据
     * @param code        短信中携带的验证码
     * @return 请求结果，如果非空表示成功
     */
    public static VerifySmsCodeResponse verifyCode(String phoneNumber, String tokens, String code) {
        final VerifySmsCodeRequest request = new VerifySmsCodeRequest();
        request.setAccessKeyId(Contants.API.ACCESSKEYID);
        request.setAccessKeySecret(Contants.API.ACCESSKEYSECRET);
        request.setStsToken(Contants.API.STSTOKEN);
        request.setPhoneNumber(phoneNumber);
        request.setSmsCode(code);
        request.setSmsToken(tokens);
        // Signs and posts the request, returning the body as a string. An empty result leaves
        // nothing to parse.
        String requestResult = PopRequestUtils.post(request);
        Log.e("xxffc", "VerifyCode Response:" + requestResult);
        if (!TextUtils.isEmpty(requestResult)) {
            // A non-empty reply is parsed as it is. The response code is not checked here.
            return new Gson().fromJson(requestResult, VerifySmsCodeResponse.class);
        }
        return null;
    }

    /**
     * 请求SmsAuthTokens
     *
     * @return Tokens结果，如果非空则表示请求成功
     */
    public static Tokens requestTokens(final Context context) {
        // The request carries the app's key pair and STS token. PopRequest uses the secret only to
        // compute the signature.
        final GetSmsAuthTokensRequest request = new GetSmsAuthTokensRequest();
        request.setAccessKeyId(Contants.API.ACCESSKEYID);
        request.setAccessKeySecret(Contants.API.ACCESSKEYSECRET);
        request.setStsToken(Contants.API.STSTOKEN);
        request.setRegionId(Contants.API.REGIONID);
        request.setAppSignature(Contants.API.APPSIGNATURE);
        request.setPackageName(Contants.API.PACKAGENAME);
        request.setSceneCode(Contants.API.SCENECODE);
        request.setSmsTemplateCode(Contants.API.SMSTEMPLATECODE);
        request.setSmsCodeValidTime(Contants.API.SMSCODEVALIDTIME);
        String requestResult = PopRequestUtils.post(request);
        // the response carries STS credentials, so only its presence is logged
        Log.e("xxffc", "GetSmsAuthTokensResult:" + (TextUtils.isEmpty(requestResult) ? "empty" : "received"));
        if (!TextUtils.isEmpty(requestResult)) {
            GetSmsAuthTokensResponse getSmsAuthTokensResponse = new Gson().fromJson(requestResult,
                    GetSmsAuthTokensResponse.class);
            // Gson.fromJson can return null, so the response and then its Data are each checked
            // before any field is read.
            if (getSmsAuthTokensResponse != null) {
                SmsAuthTokensResultData smsAuthTokensResultData = getSmsAuthTokensResponse.getData();
                if (smsAuthTokensResultData != null) {
                    Tokens tokens = new Tokens();
                    // The expiry is passed through unchanged as milliseconds, the same unit the
                    // log line below gives to new Date.
                    tokens.setExpiredTimeMills(smsAuthTokensResultData.getExpiredTime());
                    tokens.setBizToken(smsAuthTokensResultData.getBizToken());
                    // The Tokens carry the temporary STS key pair returned by the server, not the
                    // app's own key pair that was used to ask for them.
                    tokens.setAccessKeyId(smsAuthTokensResultData.getStsAccessKeyId());
                    tokens.setAccessKeySecret(smsAuthTokensResultData.getStsAccessKeySecret());
                    tokens.setStsToken(smsAuthTokensResultData.getStsToken());
                    Log.e("xxffc", "SmsAuthTokens:expiredTime:"
                            + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                            .format(new Date(smsAuthTokensResultData.getExpiredTime())));
                    return tokens;
                }
            }
        }
        return null;
    }

}
