/*
 * Account states that Gson maps to and from the strings AVAILABLE and UNAVAILABLE.
 */
package com.ixvador.client.webchat.service.refund.model;

import com.google.gson.annotations.SerializedName;

public enum  Account {
    @SerializedName("AVAILABLE")
    AVAILABLE,
    @SerializedName("UNAVAILABLE")
    UNAVAILABLE
}
