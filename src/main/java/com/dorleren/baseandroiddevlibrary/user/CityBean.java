/*
 * Pair of a city name and its numeric code, set only through the constructor and read through
 * getters.
 */
package com.dorleren.baseandroiddevlibrary.user;

/**
 * 城市：名称与行政区划代码
 */
public class CityBean {
    private String cityName;
    private int cityCode;

    public CityBean(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityCode() {
        return cityCode;
    }
}
