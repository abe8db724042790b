/*
 * One entry of the addressInfo list in ConfirmOrderData, holding addressId, name, mobile, sheng,
 * shi, xian and the address line, each as a plain string with a matching setter.
 */
package com.galtavia.ZiYou.order.bean;

public class AddressInfoItem {
    private String addressId;
    private String name;
    private String mobile;
    private String sheng;
    private String shi;
    private String xian;
    private String address;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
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

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
