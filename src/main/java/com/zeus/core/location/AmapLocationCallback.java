/*
 * Handles the primary IP-location response. On a status of 1 with a usable province, city and
 * numeric adcode, it builds a LocationInfo and passes it to LocationManager.handleLocation. The
 * nation is fixed, and the point is taken as the centre of the returned rectangle. Any other
 * outcome, including a failed request, falls back to LocationManager.requestQqLocation.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.config.util.StringCheckUtils;

final class AmapLocationCallback implements RequestCallback {

    @Override
    public void onSuccess(String message) {
        // Records whether a location reached handleLocation. It stays false on a parse error, a
        // status other than 1, or failed field checks, and each of those triggers the fallback.
        boolean handled = false;
        try {
            // A null message parses to null, so getIntValue then throws and the catch treats it
            // like any other parse error.
            JSONObject result = JSON.parseObject(message);

            int status = result.getIntValue("status");
            if (status == 1) {
                LocationInfo locationInfo = new LocationInfo();
                String province = result.getString("province");
                String city = result.getString("city");
                String cityCode = result.getString("adcode");
                // The province text NULL, in any letter case, counts as missing, and the adcode
                // must be all digits.
                if (!TextUtils.isEmpty(province) && !"NULL".equalsIgnoreCase(province)
                        && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode) && StringCheckUtils.isDigits(cityCode)) {
                    locationInfo.setNation("中国");
                    locationInfo.setProvince(province);
                    locationInfo.setCity(city);
                    locationInfo.setCityCode(cityCode);
                    locationInfo.setTime(System.currentTimeMillis());

                    // A missing or malformed rectangle yields null and leaves longitude and
                    // latitude unset, but the location is still handled.
                    double[] point = LocationManager.parseRectangle(result.getString("rectangle"));
                    if (point != null) {
                        locationInfo.setLongitude(point[0]);
                        locationInfo.setLatitude(point[1]);
                    }

                    // handleLocation may still reject the info through isValid, but handled is set
                    // regardless, so that rejection does not trigger the fallback.
                    LocationManager.handleLocation(locationInfo);
                    handled = true;
                }
            }
        } catch (Exception e) {
            LogUtils.w(LocationManager.TAG, "[get location info failed from amap,try to get location info from qq] " + e.getMessage());
        }

        // 使用QQ地图获取城定位信息
        if (!handled) {
            LocationManager.requestQqLocation();
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(LocationManager.TAG, "[get location info failed from amap,try to get location info from qq] code=" + code + ",msg=" + msg);
        // 使用QQ地图获取城定位信息
        LocationManager.requestQqLocation();
    }
}
