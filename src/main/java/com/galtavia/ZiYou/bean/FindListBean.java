/*
 * Holds one find list entry as fourteen strings, each null until its setter runs. It has the same
 * nine fields as BookListBean plus collection, purchase, user_address, user_jieshao and price, and
 * every field except time has a getter. Nothing is parsed, so every value stays text.
 */
package com.galtavia.ZiYou.bean;

public class FindListBean {
    private String id;
    private String uid;
    private String pic;
    private String title;
    /**
     * jiage and price are two separate fields, and setting one leaves the other unchanged.
     */
    private String jiage;
    private String createtime;
    private String nickname;
    private String user_pic;
    /**
     * time can be set but not read back through this class, while createtime has both accessors.
     */
    private String time;
    /**
     * collection and purchase are strings as well, so a caller that needs a number must parse them
     * and allow for null or non-numeric text.
     */
    private String collection;
    private String purchase;
    private String user_address;
    private String user_jieshao;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_jieshao() {
        return user_jieshao;
    }

    public void setUser_jieshao(String user_jieshao) {
        this.user_jieshao = user_jieshao;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
