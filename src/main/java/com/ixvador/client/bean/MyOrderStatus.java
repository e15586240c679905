/*
 * Gson model of the order-status counts: each data entry pairs a status value with the number of
 * orders in that status, so a caller can look up one count per status.
 */
package com.ixvador.client.bean;

import java.util.ArrayList;

/**
 * 订单各状态数量：myorder-status-count.php。
 */
public class MyOrderStatus {
    private String code;
    private ArrayList<resData> data;

    public String getCode() {
        return code;
    }

    public ArrayList<resData> getData() {
        return data;
    }

    public static class resData {
        /** 0 待付款、1 待发货、2 配送中、3 待评价 */
        private Integer status;
        private Integer statusCount;

        public Integer getStatus() {
            return status;
        }

        public Integer getStatusCount() {
            return statusCount;
        }
    }
}
