package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 购物车：shopping-cart-list.php（ShoppingCartFragment），每个 resData 是一个店铺。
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
    }
}
