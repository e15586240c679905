package com.ixvador.client.bean;

/**
 * 首页轮播：banner-list.php 的 data 元素。
 */
public class Banner {
    private String picture;

    public String getPicture() {
        return picture;
    }
}
