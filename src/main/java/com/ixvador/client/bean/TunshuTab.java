/*
 * Gson model of the tab list for a template-0 shop: each resData is one tab with its display name
 * and its Integer id and shopId, kept in the order the reply lists them.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 店铺（模板 0）顶部 Tab：tunshu-tab-data.php。
 */
public class TunshuTab {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        private Integer id;
        private Integer shopId;
        private String name;

        public Integer getId() {
            return id;
        }

        public Integer getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }
    }
}
