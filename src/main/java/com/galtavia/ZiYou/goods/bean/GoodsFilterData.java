/*
 * Holds one filter option as an id string and a title string, both readable and writable and null
 * until set.
 */
package com.galtavia.ZiYou.goods.bean;

public class GoodsFilterData {
    private String optionId;
    private String optionTitle;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }
}
