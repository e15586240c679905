/*
 * Gson fills this shared code/data envelope; callers check code, then convert each untyped data
 * element to their own type.
 */
package com.ixvador.client.bean;

import java.util.List;

/**
 * 通用返回 {"code":"10000","data":[...]}：checkLogin.php、userRegist.php、changePswd.php、
 * deleteAccount.php、userInfo.php、banner-list.php、tunshu-data.php。
 * data 的元素由调用方再转成 User、Banner、ElemeGroupedItem。
 */
public class JsonCallBack {
    private String code;
    private List<Object> data;

    public String getCode() {
        return code;
    }

    public List<Object> getData() {
        return data;
    }
}
