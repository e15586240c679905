/*
 * JSON model of the favourite goods response: a code plus resData goods with string ids, title,
 * price and comma-separated picture paths, bound by GoodsCollectionAdapter.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 收藏的商品：goods-collection-list.php（GoodsCollectionActivity、GoodsCollectionAdapter）。
 */
public class GoodsCollection {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    /**
     * The ids are strings, so the adapter passes them to the detail screen as string extras
     * without conversion.
     */
    public static class resData {
        private String id;
        private String shopId;
        private String title;
        private String price;
        /** 逗号分隔的图片路径 */
        private String picture;

        public String getId() {
            return id;
        }

        public String getShopId() {
            return shopId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPicture() {
            return picture;
        }
    }
}
