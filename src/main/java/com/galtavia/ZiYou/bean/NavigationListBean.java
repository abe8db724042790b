/*
 * Holds five string fields for one list entry, each with a plain getter and setter that store and
 * return values unchanged, so null or empty text passes straight through. Every field stays null
 * until its setter is called, and the class adds no checks of its own.
 */
package com.galtavia.ZiYou.bean;

public class NavigationListBean {
    private String id;
    private String user_pic;
    private String nickname;
    private String user_address;
    private String user_jieshao;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}
