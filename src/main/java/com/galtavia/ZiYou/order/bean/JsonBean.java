/*
 * Models the province, city and area levels of a three-level picker's data; only the province
 * level implements IPickerViewData, so the picker shows JsonBean by name while CityBean and
 * AreaBean names are read through getName.
 */
package com.galtavia.ZiYou.order.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json, bound by fastjson:
 * {name, cityList: [{name, arealist: [{name}]}]}.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        // The text the picker shows for this province is its name alone.
        return name;
    }

    /**
     * Nested static, so the JSON binder can create it without a JsonBean instance.
     */
    public static class CityBean {
        private String name;
        private List<AreaBean> arealist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AreaBean> getArealist() {
            return arealist;
        }

        public void setArealist(List<AreaBean> arealist) {
            this.arealist = arealist;
        }
    }

    public static class AreaBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
