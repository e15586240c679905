/*
 * JSON model of a shop's coupon list: a code plus resData entries with amounts and claim status as
 * strings and an end time in Unix seconds as a string.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 店铺优惠券：shop-coupon.php。
 */
public class Coupon {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    /**
     * One coupon; couponStatus is its only mutable field.
     */
    public static class resData {
        private Integer id;
        private Integer shopId;
        /** 满多少可用 */
        private String withAmount;
        /** 优惠金额 */
        private String usedAmount;
        /** "1" 已领取 */
        private String couponStatus;
        /** 到期时间，Unix 秒 */
        private String endTime;

        public Integer getId() {
            return id;
        }

        public Integer getShopId() {
            return shopId;
        }

        public String getWithAmount() {
            return withAmount;
        }

        public String getUsedAmount() {
            return usedAmount;
        }

        public String getCouponStatus() {
            return couponStatus;
        }

        /**
         * The only setter; it lets the status change in memory after parsing, e.g. to "1", without
         * another request.
         */
        public void setCouponStatus(String couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
