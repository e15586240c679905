/*
 * Elements of a grouped, linked goods list built on the linkage library's BaseGroupedItem. A
 * header is made with isHeader true and the group name. An item carries ItemInfo with the goods'
 * ids, texts, price, image and SKU list. Each SkuInfo keeps its stock plus its cart line id and
 * quantity, which can be updated after parsing.
 */
package com.ixvador.client.bean;

import com.kunminx.linkage.bean.BaseGroupedItem;

import java.util.List;

/**
 * 店铺（模板 0）分类商品联动列表：tunshu-data.php 的 data 元素。
 * 分组头 {"isHeader":true,"header":"分组名"}；商品 {"isHeader":false,"info":{...}}，
 * info.group 与所属分组头的 header 相同。
 */
public class ElemeGroupedItem extends BaseGroupedItem<ElemeGroupedItem.ItemInfo> {

    /**
     * Passes both values straight to the library base class, which decides how headers and items
     * are told apart.
     */
    public ElemeGroupedItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Adds the goods fields to the library's ItemInfo, which the constructor fills with title and
     * group.
     */
    public static class ItemInfo extends BaseGroupedItem.ItemInfo {
        private Integer shopId;
        private Integer goodId;
        private String subTitle;
        private String price;
        private String imgUrl;
        /**
         * One entry per SKU; null when the info has no skuInfo key.
         */
        private List<SkuInfo> skuInfo;

        public ItemInfo(String title, String group) {
            super(title, group);
        }

        public Integer getShopId() {
            return shopId;
        }

        public Integer getGoodId() {
            return goodId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPrice() {
            return price;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<SkuInfo> getSkuInfo() {
            return skuInfo;
        }
    }

    /**
     * One SKU with its stock, sales and cart state; only the cart fields have setters, so the list
     * can reflect cart changes without reloading.
     */
    public static class SkuInfo {
        private Integer skuId;
        private String sskuName;
        private Integer skuStore;
        private Integer skuSales;
        /** 0 表示还未加入购物车 */
        private Integer shoppingCartId;
        /**
         * Quantity of this SKU in the cart line named by shoppingCartId.
         */
        private Integer shoppingCartGoodSkuNums;

        public Integer getSkuId() {
            return skuId;
        }

        public String getSskuName() {
            return sskuName;
        }

        public Integer getSkuStore() {
            return skuStore;
        }

        public Integer getSkuSales() {
            return skuSales;
        }

        public Integer getShoppingCartId() {
            return shoppingCartId;
        }

        /**
         * Changing it from 0 to a real id marks the SKU as in the cart for later reads of the same
         * item.
         */
        public void setShoppingCartId(Integer shoppingCartId) {
            this.shoppingCartId = shoppingCartId;
        }

        public Integer getShoppingCartGoodSkuNums() {
            return shoppingCartGoodSkuNums;
        }

        public void setShoppingCartGoodSkuNums(Integer shoppingCartGoodSkuNums) {
            this.shoppingCartGoodSkuNums = shoppingCartGoodSkuNums;
        }
    }
}
