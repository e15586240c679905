/*
 * Serves two roles: as a response shell only code and data are filled, and as a list element only
 * the goods fields are filled, so in each role the other fields stay null.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 商品列表：mall-home-hot-list.php、mall-nominate-list.php、goods-list.php、
 * category-goods-list.php；同一外壳也装分类：category.php、category-viewpager.php、
 * shop-goods-category.php。data 的元素由调用方按 Goods（或 CategoryTab、ShopCategory）再解析。
 */
public class Goods {
    private String code;
    /**
     * Elements stay generic after parsing and are converted to a concrete type later, as
     * MallHotGoodsAdapter does for each row.
     */
    private ArrayList<Object> data;

    private String id;
    private String shopId;
    private String title;
    private String price;
    private String picture;
    /**
     * Boxed, so null when the element has no goodSales key.
     */
    private Integer goodSales;

    public String getCode() {
        return code;
    }

    public ArrayList<Object> getData() {
        return data;
    }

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

    /** 逗号分隔的图片路径 */
    public String getPicture() {
        return picture;
    }

    public Integer getGoodSales() {
        return goodSales;
    }
}
