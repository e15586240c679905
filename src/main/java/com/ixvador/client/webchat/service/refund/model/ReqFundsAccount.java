/*
 * Single-value account state that Gson maps to and from the string AVAILABLE.
 */
package com.ixvador.client.webchat.service.refund.model;

import com.google.gson.annotations.SerializedName;

public enum ReqFundsAccount {
    @SerializedName("AVAILABLE")
    AVAILABLE
}
