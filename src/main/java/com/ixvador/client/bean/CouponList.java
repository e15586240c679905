/*
 * JSON model of the user's coupon lists grouped by shop: a code plus resData shops, each with a
 * name, an icon and its coupons in datas.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 我的优惠券：coupon-received.php、coupon-used.php、coupon-expired.php，
 * 每个 resData 是一个店铺，datas 是该店铺的优惠券。
 */
public class CouponList {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        private String shopName;
        private String shopIcon;
        /**
         * Stays null when a shop entry has no datas key.
         */
        private ArrayList<datas> datas;

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public ArrayList<datas> getDatas() {
            return datas;
        }

        /**
         * One coupon with string amounts and boxed millisecond times, unlike Coupon, whose end
         * time is a string in Unix seconds.
         */
        public static class datas {
            private String couponMoney;
            private String fullMoney;
            /** 毫秒 */
            private Long createTime;
            /** 毫秒 */
            private Long endTime;

            public String getCouponMoney() {
                return couponMoney;
            }

            public String getFullMoney() {
                return fullMoney;
            }

            public Long getCreateTime() {
                return createTime;
            }

            public Long getEndTime() {
                return endTime;
            }
        }
    }
}
