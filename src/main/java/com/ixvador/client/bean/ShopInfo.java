/*
 * Plays two roles: parsed first as the code/data envelope, then data[0] is parsed into a second
 * ShopInfo that carries the shop fields. Read code and data from the outer instance and the shop
 * fields from the inner one.
 */
package com.ixvador.client.bean;

import java.util.List;

/**
 * 店铺信息：shop-info.php。data[0] 由调用方再按 ShopInfo 解析。
 */
public class ShopInfo {
    private String code;
    private List<Object> data;

    private String shopName;
    private String shopIcon;
    private String shopInfo;
    private String phone;
    private String shopAddress;
    /** 0 IxvadorActivity，1 ShopIndexxActivity */
    private Integer shopTemplate;

    public String getCode() {
        return code;
    }

    public List<Object> getData() {
        return data;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public Integer getShopTemplate() {
        return shopTemplate;
    }
}
