/*
 * Gson target for the Data object of a GetSmsAuthTokens response: a business token, the temporary
 * STS key id, secret and token, and their expiry, all read-only after parsing.
 */
package com.ixvador.client.aliyun.net;

import com.google.gson.annotations.SerializedName;

/**
 * GetSmsAuthTokens 响应里的 Data
 */
public class SmsAuthTokensResultData {

    @SerializedName("BizToken")
    private String bizToken;
    @SerializedName("StsAccessKeyId")
    private String stsAccessKeyId;
    @SerializedName("StsAccessKeySecret")
    private String stsAccessKeySecret;
    @SerializedName("StsToken")
    private String stsToken;
    /**
     * tokens过期时间点，单位毫秒
     */
    @SerializedName("ExpireTime")
    private long expiredTime;

    public String getBizToken() {
        return bizToken;
    }

    public String getStsAccessKeyId() {
        return stsAccessKeyId;
    }

    public String getStsAccessKeySecret() {
        return stsAccessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
