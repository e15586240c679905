/*
 * Gson-mapped scope values, serialized as the strings GLOBAL and SINGLE.
 */
package com.ixvador.client.webchat.service.refund.model;

import com.google.gson.annotations.SerializedName;

public enum  Scope {
    @SerializedName("GLOBAL")
    GLOBAL,
    @SerializedName("SINGLE")
    SINGLE
}
