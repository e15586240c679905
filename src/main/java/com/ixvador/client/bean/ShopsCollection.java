/*
 * Gson model of the saved-shops list: each resData holds what one saved-shop row shows and the
 * shopTemplate value that picks the shop screen to open. shopId is an Integer here, unlike the
 * String id in ShopList, so code moving between the two must convert.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 收藏的店铺：shops-collection-list.php（ShopsCollectionActivity、ShopsCollectionAdapter）。
 */
public class ShopsCollection {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        private Integer shopId;
        private String shopName;
        private String shopAddress;
        private String shopIcon;
        /** 0 IxvadorActivity，1 ShopIndexxActivity */
        private Integer shopTemplate;

        public Integer getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public Integer getShopTemplate() {
            return shopTemplate;
        }
    }
}
