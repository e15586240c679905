/*
 * Gson-mapped kinds, serialized as the strings COUPON and DISCOUNT.
 */
package com.ixvador.client.webchat.service.refund.model;

import com.google.gson.annotations.SerializedName;

public enum  Type {
    @SerializedName("COUPON")
    COUPON,
    @SerializedName("DISCOUNT")
    DISCOUNT

}
