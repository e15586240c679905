/*
 * Gson model of the to-be-reviewed goods: unlike OrderList, data is a flat list of goods lines
 * with no per-shop wrapper. Keep its fields in step with OrderList.resData.datas so the same JSON
 * fits both.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 待评价商品：myorder.php（orderTag = daipingjia，MyorderDaipingjiaFragment）。
 * 字段名与 OrderList.resData.datas 相同，评价页按 OrderList.resData.datas 再解析。
 */
public class OrderPingjiaList {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        private Integer goodId;
        private Integer shopId;
        private Integer orderGoodId;
        private String orderNumber;
        private String goodTitle;
        private String sskuName;
        /**
         * skuPrice stays a String; parse it before any sum of saleNums times price.
         */
        private String skuPrice;
        private Integer saleNums;
        private String skuPicture;

        public Integer getGoodId() {
            return goodId;
        }

        public Integer getShopId() {
            return shopId;
        }

        public Integer getOrderGoodId() {
            return orderGoodId;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getGoodTitle() {
            return goodTitle;
        }

        public String getSskuName() {
            return sskuName;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public Integer getSaleNums() {
            return saleNums;
        }

        public String getSkuPicture() {
            return skuPicture;
        }
    }
}
