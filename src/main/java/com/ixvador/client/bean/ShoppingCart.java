/*
 * Gson model of the cart list: the envelope's data gives one resData per shop, whose datas fill
 * the inner goods list of that shop's row. ShoppingCartFragment treats code "10001" or an empty
 * data list as an empty cart and uses getData() otherwise.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 购物车：shopping-cart-list.php（ShoppingCartFragment），每个 resData 是一个店铺，datas 是其中的商品规格。
 */
public class ShoppingCart {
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

        public static class datas {
            /**
             * shopId and goodId are turned into Strings with toString() for the goods-detail
             * intent, so both must be present for a line to open.
             */
            private Integer shopId;
            private Integer goodId;
            private String goodTitle;
            private String sskuName;
            private String skuPrice;
            private Integer skuNums;
            /**
             * skuPicture, like shopIcon, is a path the fragment prefixes with the server host
             * before loading.
             */
            private String skuPicture;

            public Integer getShopId() {
                return shopId;
            }

            public Integer getGoodId() {
                return goodId;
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

            public Integer getSkuNums() {
                return skuNums;
            }

            public String getSkuPicture() {
                return skuPicture;
            }
        }
    }
}
