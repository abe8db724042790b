/*
 * Carries one user's profile as mutable fields with plain accessors: twenty-three strings and one
 * list of strings. Every getter returns the stored reference and every setter stores its argument
 * unchanged, so null passes through and nothing is parsed or validated here. Values such as
 * user_money, fans and flow are held as text, so any arithmetic or comparison is left to the
 * caller. The list given to setUser_zt1 is kept by reference, so the bean and the caller share it.
 */
package com.galtavia.ZiYou.bean;

import java.util.List;

public class UserInfoBean {
    private String user_name;
    private String user_pic;//个人头像
    private String nickname;
    private String user_xz;
    private String user_xx;
    private String user_address;    //地址
    private String user_zt;
    private String user_aihao;
    private String user_jieshao;
    private String rz_flag;
    private String name;
    private String user_yz;
    private String user_dyz;
    /**
     * Kept as a String rather than a number, so callers must parse it themselves and cope with
     * null, empty or non-numeric text before doing any arithmetic.
     */
    private String user_money;
    /**
     * A second address field that is fully independent of user_address; setting one never changes
     * the other, so callers must decide which one to read.
     */
    private String user_address1;
    private String fans;
    private String flow;
    /**
     * Stored as plain text with no format or length check. Because it is a String, leading zeros
     * are kept exactly as given.
     */
    private String card_number;
    private String cardholder;
    private String opening_bank;
    private String mobile;
    /**
     * Independent of the String user_zt; the two are set separately and nothing here keeps them in
     * step.
     */
    private List<String> user_zt1;
    private String user_sfzj;//是否自聚平台签约主播（已签约=是）
    private String user_jingyan;//主播经验（有=有 无=无）

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean's state.
     */
    public List<String> getUser_zt1() {
        return user_zt1;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list also show up here;
     * passing null leaves the field null.
     */
    public void setUser_zt1(List<String> user_zt1) {
        this.user_zt1 = user_zt1;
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

    public String getUser_xz() {
        return user_xz;
    }

    public void setUser_xz(String user_xz) {
        this.user_xz = user_xz;
    }

    public String getUser_xx() {
        return user_xx;
    }

    public void setUser_xx(String user_xx) {
        this.user_xx = user_xx;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_zt() {
        return user_zt;
    }

    public void setUser_zt(String user_zt) {
        this.user_zt = user_zt;
    }

    public String getUser_aihao() {
        return user_aihao;
    }

    public void setUser_aihao(String user_aihao) {
        this.user_aihao = user_aihao;
    }

    public String getUser_jieshao() {
        return user_jieshao;
    }

    public void setUser_jieshao(String user_jieshao) {
        this.user_jieshao = user_jieshao;
    }

    public String getUser_jingyan() {
        return user_jingyan;
    }

    public void setUser_jingyan(String user_jingyan) {
        this.user_jingyan = user_jingyan;
    }

    public String getRz_flag() {
        return rz_flag;
    }

    public void setRz_flag(String rz_flag) {
        this.rz_flag = rz_flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_sfzj() {
        return user_sfzj;
    }

    public void setUser_sfzj(String user_sfzj) {
        this.user_sfzj = user_sfzj;
    }

    public String getUser_yz() {
        return user_yz;
    }

    public void setUser_yz(String user_yz) {
        this.user_yz = user_yz;
    }

    public String getUser_dyz() {
        return user_dyz;
    }

    public void setUser_dyz(String user_dyz) {
        this.user_dyz = user_dyz;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getUser_address1() {
        return user_address1;
    }

    public void setUser_address1(String user_address1) {
        this.user_address1 = user_address1;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getOpening_bank() {
        return opening_bank;
    }

    public void setOpening_bank(String opening_bank) {
        this.opening_bank = opening_bank;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
