/*
 * Holds the details of one goods item as twelve strings and four lists of picture strings, each
 * null until its setter runs. Every field except flag and createtime has a getter. The lists are
 * stored and returned as the same objects, not copies, so a caller that changes a returned list
 * changes what this object holds.
 */
package com.galtavia.ZiYou.goods.bean;

import java.util.List;

public class GoodsDetailsData {
    private String goodsId;
    /**
     * flag can be set but not read back here. In GoodsPublishedData, by contrast, flag drives the
     * status label.
     */
    private String flag;
    private String userId;
    private String goodsName;
    private String price;
    private String chandi;
    /**
     * chandi and chandi2 are separate fields, and so are leixing and leixing2. Each pair is set
     * and read on its own, and no link is kept between the two values.
     */
    private String chandi2;
    private String leixing;
    private String leixing2;
    private String goodsIntroduce;
    private String createtime;
    private String updatetime;
    /**
     * goodsPic2 and goodsDetailsPic2 are lists of their own, apart from goodsPic and
     * goodsDetailsPic. Setting one list does not touch its counterpart.
     */
    private List<String> goodsPic2;
    private List<String> goodsDetailsPic2;
    /**
     * A list that was never set is null, so code that iterates it must handle null as well as an
     * empty list.
     */
    private List<String> goodsPic;
    private List<String> goodsDetailsPic;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getChandi() {
        return chandi;
    }

    public void setChandi(String chandi) {
        this.chandi = chandi;
    }

    public String getChandi2() {
        return chandi2;
    }

    public void setChandi2(String chandi2) {
        this.chandi2 = chandi2;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getLeixing2() {
        return leixing2;
    }

    public void setLeixing2(String leixing2) {
        this.leixing2 = leixing2;
    }

    public String getGoodsIntroduce() {
        return goodsIntroduce;
    }

    public void setGoodsIntroduce(String goodsIntroduce) {
        this.goodsIntroduce = goodsIntroduce;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public List<String> getGoodsPic2() {
        return goodsPic2;
    }

    public void setGoodsPic2(List<String> goodsPic2) {
        this.goodsPic2 = goodsPic2;
    }

    public List<String> getGoodsDetailsPic2() {
        return goodsDetailsPic2;
    }

    public void setGoodsDetailsPic2(List<String> goodsDetailsPic2) {
        this.goodsDetailsPic2 = goodsDetailsPic2;
    }

    public List<String> getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(List<String> goodsPic) {
        this.goodsPic = goodsPic;
    }

    public List<String> getGoodsDetailsPic() {
        return goodsDetailsPic;
    }

    public void setGoodsDetailsPic(List<String> goodsDetailsPic) {
        this.goodsDetailsPic = goodsDetailsPic;
    }
}
