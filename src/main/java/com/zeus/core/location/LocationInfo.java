package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.config.util.StringCheckUtils;

/**
 * Where the device is, as an IP-location service answers: nation, province, city, the city's
 * administrative code, a point, and when it was found.
 */
public class LocationInfo {
    private String nation;
    private String province;
    private String city;
    private String cityCode;
    private long time;
    private double longitude;
    private double latitude;

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * A province, a city and an all-digit city code.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && StringCheckUtils.isDigits(cityCode);
    }

    /**
     * The place alone, without the time, so that the same place gives the same text.
     */
    public String toInfoString() {
        return nation + "|" + province + "|" + city + "|" + cityCode + "|" + longitude + "|" + latitude;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("nation", nation);
        json.put("province", province);
        json.put("city", city);
        json.put("cityCode", cityCode);
        json.put("time", time);
        json.put("longitude", longitude);
        json.put("latitude", latitude);
        return json;
    }

    public static LocationInfo fromJson(String text) {
        JSONObject json = JSON.parseObject(text);
        LocationInfo info = new LocationInfo();
        info.nation = json.getString("nation");
        info.province = json.getString("province");
        info.city = json.getString("city");
        info.cityCode = json.getString("cityCode");
        info.time = json.getLongValue("time");
        info.longitude = json.getDoubleValue("longitude");
        info.latitude = json.getDoubleValue("latitude");
        return info;
    }
}
