/*
 * Serves as both the response shell and its first element: the shell fills code and data, and
 * data[0] parsed again as Guige gives the banner paths, texts, price, sales, collection flags and
 * SKU list.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格：good-guige.php。data[0] 由调用方再按 Guige 解析，datas 为各规格（SKU）。
 */
public class Guige {
    private String code;
    private List<Object> data;

    /** 逗号分隔的轮播图路径 */
    private String bannerUris;
    private String goodTitle;
    private String subTitle;
    private String goodPrice;
    private Integer goodSales;
    /** "true" / "false" */
    private String shopIsCollection;
    /** "true" / "false" */
    private String goodIsCollection;
    private ArrayList<datas> datas;

    public String getCode() {
        return code;
    }

    public List<Object> getData() {
        return data;
    }

    public String getBannerUris() {
        return bannerUris;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public Integer getGoodSales() {
        return goodSales;
    }

    public String getShopIsCollection() {
        return shopIsCollection;
    }

    public String getGoodIsCollection() {
        return goodIsCollection;
    }

    public ArrayList<datas> getDatas() {
        return datas;
    }

    /**
     * One SKU with its own price, stock, picture and cart line; only the cart quantity has a
     * setter, so it can be updated in memory after parsing.
     */
    public static class datas {
        private Integer skuId;
        private String sskuName;
        /**
         * Kept as a string as sent by the server; parse it before doing any arithmetic.
         */
        private String skuPrice;
        /**
         * Boxed stock; null when absent, so check before comparing it with a chosen quantity.
         */
        private Integer skuStore;
        private String skuPicture;
        /** 0 表示还未加入购物车 */
        private Integer shoppingCartId;
        private Integer shoppingCartGoodSkuNums;

        public Integer getSkuId() {
            return skuId;
        }

        public String getSskuName() {
            return sskuName;
        }

        public String getSkuPrice() {
            return skuPrice;
        }

        public Integer getSkuStore() {
            return skuStore;
        }

        public String getSkuPicture() {
            return skuPicture;
        }

        public Integer getShoppingCartId() {
            return shoppingCartId;
        }

        public Integer getShoppingCartGoodSkuNums() {
            return shoppingCartGoodSkuNums;
        }

        public void setShoppingCartGoodSkuNums(Integer shoppingCartGoodSkuNums) {
            this.shoppingCartGoodSkuNums = shoppingCartGoodSkuNums;
        }
    }
}
