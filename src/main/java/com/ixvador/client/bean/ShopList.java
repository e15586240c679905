/*
 * Because data rows are Map<String, Object>, Gson turns any numeric value in them into a Double,
 * so an id read from a row map is not the same type as the String id field read after re-parsing.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 店铺列表：shop-list.php。data 的每一行直接交给 SimpleAdapter（键 id、icon、shopname、
 * category、address），点击时再按 ShopList 解析读 id、shopIcon、shopName。
 */
public class ShopList {
    private String code;
    private ArrayList<Map<String, Object>> data;

    private String id;
    private String shopIcon;
    private String shopName;

    public String getCode() {
        return code;
    }

    public ArrayList<Map<String, Object>> getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getShopName() {
        return shopName;
    }
}
