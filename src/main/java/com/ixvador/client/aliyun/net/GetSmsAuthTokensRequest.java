/*
 * Describes the request that asks for SMS auth tokens and adds its own parameters to those
 * inherited from PopRequest. Each field's SerializedName gives the query parameter name that
 * PopRequest.buildSign collects by reflection, so a field without that annotation is never sent.
 * The constructor sets the action along with defaults for the platform, token lifetime and code
 * lifetime. The caller fills in the remaining fields before the request is signed.
 */
package com.ixvador.client.aliyun.net;

import com.google.gson.annotations.SerializedName;

/**
 * 获取SmsAuthTokens请求
 */
public class GetSmsAuthTokensRequest extends PopRequest {

    /**
     * app运行平台，android或ios
     */
    @SerializedName("OsType")
    private String osType;
    /**
     * tokens过期时间,单位秒
     */
    @SerializedName("Expire")
    private long expireTime;
    /**
     * 短信签名
     */
    @SerializedName("SignName")
    private String appSignature;
    /**
     * 应用包名
     */

    @SerializedName("PackageName")
    private String packageName;
    /**
     * Scene identifier, sent as SceneCode. It has no default, and while it is null buildSign
     * leaves it out of the signed parameters.
     */
    @SerializedName("SceneCode")
    private String sceneCode;

    /**
     * 短信模板ID
     */
    @SerializedName("SmsTemplateCode")
    private String smsTemplateCode;
    /**
     * 短信验证码过期时间（单位：秒）
     * 默认值：60
     */
    @SerializedName("SmsCodeExpire")
    private long smsCodeValidTime;

    public GetSmsAuthTokensRequest() {
        super();

        // A value of 3600 seconds gives the tokens one hour. The 60 set below matches the default
        // stated on the code-expiry field. The two long fields can never be null, so they are
        // always sent.
        expireTime = 3600;
        osType = "Android";
        action = "GetSmsAuthTokens";
        smsCodeValidTime = 60;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public void setSmsTemplateCode(String smsTemplateCode) {
        this.smsTemplateCode = smsTemplateCode;
    }

    public long getSmsCodeValidTime() {
        return smsCodeValidTime;
    }

    public void setSmsCodeValidTime(long smsCodeValidTime) {
        this.smsCodeValidTime = smsCodeValidTime;
    }
}
