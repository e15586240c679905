/*
 * Adds the boolean Data to the common fields; it stays false when Data is absent, so check Code
 * and Message as well.
 */
package com.ixvador.client.aliyun.net;

import com.google.gson.annotations.SerializedName;

/**
 * 验证短信验证码响应，Data 为 true 表示验证码正确
 */
public class VerifySmsCodeResponse extends PopResponse {

    @SerializedName("Data")
    private boolean data;

    public boolean isData() {
        return data;
    }
}
