/*
 * Holds one goods list entry as four strings: goodsId, goodsPic, goodsName and price. Each has a
 * getter and a setter and stays null until set. price is text, so the caller shows it or parses it
 * as needed.
 */
package com.galtavia.ZiYou.goods.bean;

public class GoodsListData {
    private String goodsId;
    private String goodsPic;
    private String goodsName;
    private String price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
