/*
 * Gson model of one category node; its untyped data elements are converted to ShopCategory again,
 * so the same class serves both levels.
 */
package com.ixvador.client.bean;

import java.util.List;

/**
 * 店铺商品分类：shop-goods-category.php 的 data 元素（一级），data 为二级分类（同样按
 * ShopCategory 解析）。
 */
public class ShopCategory {
    private String id;
    private String shopId;
    private String name;
    private List<Object> data;

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public List<Object> getData() {
        return data;
    }
}
