/*
 * The content of an order confirmation: one goods item's id, picture, name and price, the totals
 * allprice and allnum, and the list of AddressInfoItem entries; every amount stays a string,
 * unparsed.
 */
package com.galtavia.ZiYou.order.bean;

import java.util.List;

public class ConfirmOrderData {
    private String price;
    private String goodsId;
    private String goodsPic;
    private String goodsName;
    private String allprice;
    private String allnum;
    private List<AddressInfoItem> addressInfo;

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    /**
     * Returns the list as set, null until setAddressInfo is called, so callers check for null and
     * empty before taking an entry.
     */
    public List<AddressInfoItem> getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(List<AddressInfoItem> addressInfo) {
        this.addressInfo = addressInfo;
    }
}
