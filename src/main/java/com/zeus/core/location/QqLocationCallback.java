/*
 * Handles the fallback IP-location response. On status 0 it reads province, city, adcode and
 * nation from result.ad_info and the coordinates from result.location, then passes a LocationInfo
 * to LocationManager.handleLocation. This is the end of the chain, so a failure is only logged and
 * no location is updated.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.config.util.StringCheckUtils;

final class QqLocationCallback implements RequestCallback {

    @Override
    public void onSuccess(String message) {
        try {
            JSONObject result = JSON.parseObject(message);
            int status = result.getIntValue("status");
            // Here 0 means success, whereas the primary callback checks for 1.
            if (status == 0) {
                JSONObject resultData = result.getJSONObject("result");
                // A missing result, location or ad_info object comes back as null, so the next
                // access throws, and the exception is caught and logged.
                JSONObject location = resultData.getJSONObject("location");
                JSONObject adInfo = resultData.getJSONObject("ad_info");

                String province = adInfo.getString("province");
                String city = adInfo.getString("city");
                String cityCode = adInfo.getString("adcode");
                if (!TextUtils.isEmpty(province) && !"NULL".equalsIgnoreCase(province)
                        && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode) && StringCheckUtils.isDigits(cityCode)) {

                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setNation(adInfo.getString("nation"));
                    locationInfo.setProvince(province);
                    locationInfo.setCity(city);
                    locationInfo.setCityCode(cityCode);
                    locationInfo.setTime(System.currentTimeMillis());

                    // Unlike the primary path, the coordinates come straight from the response
                    // rather than from the centre of a rectangle.
                    locationInfo.setLongitude(location.getDouble("lng"));
                    locationInfo.setLatitude(location.getDouble("lat"));

                    LocationManager.handleLocation(locationInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.w(LocationManager.TAG, "[get location info failed from qq] " + e.getMessage());
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(LocationManager.TAG, "[get location info failed from qq] code=" + code + ",msg=" + msg);
    }
}
