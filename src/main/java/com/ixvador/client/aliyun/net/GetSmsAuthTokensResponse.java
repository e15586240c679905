/*
 * Holds the parsed reply to the token request. Its Data object carries the token fields, and the
 * fields common to every reply come from PopResponse.
 */
package com.ixvador.client.aliyun.net;

import com.google.gson.annotations.SerializedName;

/**
 * 获取SmsAuthTokens响应
 */
public class GetSmsAuthTokensResponse extends PopResponse {

    @SerializedName("Data")
    private SmsAuthTokensResultData data;

    public SmsAuthTokensResultData getData() {
        return data;
    }

    public void setData(SmsAuthTokensResultData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetSmsAuthTokensResponse{" +
                "data=" + data +
                '}';
    }
}
