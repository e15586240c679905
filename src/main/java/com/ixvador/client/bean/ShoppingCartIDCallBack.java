/*
 * Gson reads only code from the add-to-cart reply; any other keys are ignored.
 */
package com.ixvador.client.bean;

/**
 * 加入购物车结果：shopping-cart-add.php。
 */
public class ShoppingCartIDCallBack {
    private String code;

    public String getCode() {
        return code;
    }
}
