/*
 * Carries a submitted order's orderId, allPrice and goodsName as strings, filled in through its
 * setters.
 */
package com.galtavia.ZiYou.order.bean;

public class SubmitOrderData {
    private String orderId;
    private String allPrice;
    private String goodsName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
