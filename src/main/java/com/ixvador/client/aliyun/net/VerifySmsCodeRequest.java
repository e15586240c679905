/*
 * Request for the VerifySmsCode action: the constructor sets the inherited action, and the setters
 * supply the phone number, the code the user entered and the SMS token, each annotated with its
 * API parameter name.
 */
package com.ixvador.client.aliyun.net;

import com.google.gson.annotations.SerializedName;

/**
 * 验证短信验证码请求
 */
public class VerifySmsCodeRequest extends PopRequest {

    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("SmsCode")
    private String smsCode;
    @SerializedName("SmsToken")
    private String smsToken;

    public VerifySmsCodeRequest() {
        super();
        // Assigned after super(), so it replaces whatever action the base constructor may have
        // set.
        action = "VerifySmsCode";
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }
}
