/*
 * Holds one goods entry as fourteen strings, each null until set. Only goodsId, goodsPic,
 * goodsName, createtime and isOnSale have getters. getStatusStr turns flag and isOnSale into a
 * status label. Here goodsPic and goodsDetailsPic are single strings, not lists as in
 * GoodsDetailsData.
 */
package com.galtavia.ZiYou.goods.bean;

public class GoodsPublishedData {
    private String goodsId;
    private String flag;
    private String type;
    private String userId;
    private String goodsPic;
    private String goodsName;
    private String price;
    private String chandi;
    private String leixing;
    private String goodsIntroduce;
    private String goodsDetailsPic;
    private String createtime;
    private String updatetime;
    private String isOnSale;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChandi(String chandi) {
        this.chandi = chandi;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public void setGoodsIntroduce(String goodsIntroduce) {
        this.goodsIntroduce = goodsIntroduce;
    }

    public void setGoodsDetailsPic(String goodsDetailsPic) {
        this.goodsDetailsPic = goodsDetailsPic;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(String isOnSale) {
        this.isOnSale = isOnSale;
    }

    /**
     * flag "0" marks a draft (the draft value the publish form sends); other goods are on or off
     * sale by is_on_sale.
     */
    public String getStatusStr() {
        // flag is tested first, so a draft gets the draft label whatever isOnSale holds. Calling
        // equals on the literal also copes with a null flag.
        if ("0".equals(flag)) {
            return "草稿";
        } else if ("1".equals(isOnSale)) {
            return "已上架";
        } else if ("0".equals(isOnSale)) {
            return "已下架";
        }
        // Any other case, such as a null isOnSale or a value other than "0" or "1", gives an empty
        // string, never null.
        return "";
    }
}
