/*
 * An order as strings: orderId and orderSn, goods name and picture, sum, status code, recipient
 * name, mobile and address, time, allprice and beizhu. Two methods turn the status code into
 * labels, one for the buyer and one for the seller, so screens need not show the raw code.
 */
package com.galtavia.ZiYou.order.bean;

public class OrderData {
    private String orderId;
    private String orderSn;
    private String goodsName;
    private String goodsPic;
    private String sum;
    /**
     * status is a code string; the label methods recognise "1", "2" and "3" only.
     */
    private String status;
    private String address;
    private String name;
    private String mobile;
    private String time;
    private String allprice;
    private String beizhu;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    /**
     * status "1" unpaid, "2" awaiting receipt, "3" finished: the values of the order tabs' filter
     * and of the details screen. No setter, so fastjson never binds it.
     */
    public String getStatusStr() {
        // Comparing from the literal keeps a null status safe to test; it falls through to the
        // empty label.
        if ("1".equals(status)) {
            return "未支付";
        } else if ("2".equals(status)) {
            return "待收货";
        } else if ("3".equals(status)) {
            return "已完成";
        }
        // Any other code, null or e.g. "4", gives an empty label, not an error.
        return "";
    }

    /**
     * The seller's view of the same status: unpaid and awaiting receipt are both in progress.
     */
    public String getSaleOrderStatusStr() {
        // Seller labels collapse two codes into one: "1" and "2" both give 进行中, so getStatusStr is
        // needed to tell them apart.
        if ("1".equals(status) || "2".equals(status)) {
            return "进行中";
        } else if ("3".equals(status)) {
            return "已完成";
        }
        // As with getStatusStr, an unknown or null status gives an empty string.
        return "";
    }
}
