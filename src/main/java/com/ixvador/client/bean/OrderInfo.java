/*
 * Holds one list row built in code: a name plus evaluate and delete flags, each set through its
 * own setter and left false until set.
 */
package com.ixvador.client.bean;

/**
 * 订单/优惠券列表里按店铺分组的条目（本地模型，不由 Gson 解析）。
 */
public class OrderInfo {
    private String name;
    private boolean evaluateState;
    private boolean deleteState;

    public void setName(String name) {
        this.name = name;
    }

    public void setEvaluateState(boolean evaluateState) {
        this.evaluateState = evaluateState;
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }
}
