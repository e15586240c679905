/*
 * Stand-in for the Aliyun SMS auth SDK (com.nirvana.prd.sms.auth, a sign-in service not served
 * by any registry; plain stand-in): the tokens that the app's TokenUpdater fetches from the
 * GetSmsAuthTokens service and hands to SmsAuthHelper.
 */
package com.nirvana.prd.sms.auth;

public class Tokens {

    private long expiredTimeMills;
    private String bizToken;
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;

    public long getExpiredTimeMills() {
        return expiredTimeMills;
    }

    public void setExpiredTimeMills(long expiredTimeMills) {
        this.expiredTimeMills = expiredTimeMills;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }
}
