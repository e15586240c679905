/*
 * Holds the common RequestId, Code and Message fields that Gson fills from a Pop JSON response;
 * subclasses add the Data field, and any key missing from the JSON stays null.
 */
package com.ixvador.client.aliyun.net;

import com.google.gson.annotations.SerializedName;

/**
 * Pop响应基类（dypnsapi.aliyuncs.com 返回的公共字段）
 */
public class PopResponse {

    @SerializedName("RequestId")
    private String requestId;
    @SerializedName("Code")
    private String code;
    @SerializedName("Message")
    private String message;

    public String getRequestId() {
        return requestId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
