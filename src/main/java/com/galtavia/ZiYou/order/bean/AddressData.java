/*
 * A saved address as strings: addressId, userId, consignee, mobile, sheng, shi, qu, the address
 * line and the isDefault flag; combineCityStr and getIsDefaultBoolean derive display text and a
 * boolean from them.
 */
package com.galtavia.ZiYou.order.bean;

public class AddressData {
    private String addressId;
    private String userId;
    private String consignee;
    private String mobile;
    private String sheng;
    private String shi;
    private String qu;
    private String address;
    /**
     * isDefault is text; only the exact value "1" counts as default.
     */
    private String isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Province, city and area joined with spaces, as the city picker fills the city field.
     */
    public String combineCityStr() {
        // trim removes only the outer spaces, so sheng "A", shi "B", qu "" gives "A B " and then
        // "A B".
        return (sheng + " " + shi + " " + qu).trim();
    }

    public boolean getIsDefaultBoolean() {
        // Comparing from the literal keeps a null isDefault false instead of throwing; "0", "" and
        // " 1" are false too.
        return "1".equals(isDefault);
    }
}
