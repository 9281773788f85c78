/*
 * Resolves the device's location from its IP address and keeps the latest result in memory and in
 * ZeusCache. refreshLocation starts the chain; the primary request's callback falls back to
 * requestQqLocation, and either callback ends in handleLocation. handleLocation stores valid info,
 * persists it as JSON and records an MD5 of its info string to detect changes. getLocation returns
 * the in-memory copy, restoring it from the cache when empty, and overrides its city code with any
 * value set through setCityCode.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.impl.codec.EncodeUtils;
import com.zeus.core.impl.http.HttpReporter;
import com.zeus.core.impl.crypto.Md5Utils;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.config.util.StringCheckUtils;

public class LocationManager {

    static final String TAG = "com.zeus.core.a.c.c";

    /**
     * Shared between the callbacks and getLocation without synchronization. It is null until a
     * location is handled or loaded from the cache.
     */
    private static LocationInfo currentLocation;
    /**
     * Stored exactly as given; getLocation applies it only when it is at least four digits.
     */
    private static String cityCode;

    static void handleLocation(LocationInfo locationInfo) {
        if (locationInfo.isValid()) {
            currentLocation = locationInfo;
            LogUtils.d(TAG, "[current city code] " + currentLocation.getCityCode());
            saveLocation(locationInfo);

            // The new MD5 is compared with the stored one. Only on the first run or after a change
            // is the new hash saved and hashLocation called, so repeating the same location does
            // no further work.
            String locationInfoMd5 = Md5Utils.md5(locationInfo.toInfoString());
            String localLocationInfoMd5 = ZeusCache.getInstance().getString("core_location_info_md5");

            //发生变化，重新上报到服务器
            if (TextUtils.isEmpty(localLocationInfoMd5) || !localLocationInfoMd5.equals(locationInfoMd5)) {
                ZeusCache.getInstance().saveString("core_location_info_md5", locationInfoMd5);

                hashLocation(locationInfo);
            }
        } else {
            LogUtils.w(TAG, "[invalid location info.]");
        }
    }

    public static void setCityCode(String cityCode) {
        LogUtils.d(TAG, "[current city code] " + cityCode);
        LocationManager.cityCode = cityCode;
    }

    public static LocationInfo getLocation() {
        // 内存为空，从缓存中获取
        if (currentLocation == null) {
            String cachedJson = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(cachedJson)) {
                currentLocation = LocationInfo.fromJson(cachedJson);
            }
        }

        if (currentLocation != null) {
            // Example: a city code of 110100 replaces the location's own code, while 12 or abc is
            // ignored. The override changes the in-memory object only; the cache is not rewritten
            // until the next handleLocation.
            if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 4 && StringCheckUtils.isDigits(cityCode)) {
                currentLocation.setCityCode(cityCode);
            }
            LogUtils.d(TAG, "[current city code] " + currentLocation.getCityCode());
        }
        return currentLocation;
    }

    private static void saveLocation(LocationInfo locationInfo) {
        ZeusCache.getInstance().saveString("core_location_info", locationInfo.toJson().toJSONString());
    }

    /**
     * 格式：经度,纬度;经度,纬度，返回两点的中心点
     *
     * @param originCoordinate 原始数据
     */
    static double[] parseRectangle(String originCoordinate) {
        if (!TextUtils.isEmpty(originCoordinate)) {
            try {
                // Expects two lon,lat pairs separated by a semicolon. For example,
                // 116.0,39.0;117.0,40.0 yields the centre 116.5,39.5. Too few parts raise an index
                // or parse exception, which returns null, and extra parts are ignored.
                String[] coordinate = originCoordinate.split(";");

                String bottomCoordinate = coordinate[0];
                String topCoordinate = coordinate[1];

                String[] bottomItem = bottomCoordinate.split(",");
                double bottomLon = Double.parseDouble(bottomItem[0]);
                double bottomLat = Double.parseDouble(bottomItem[1]);

                String[] topItem = topCoordinate.split(",");
                double topLon = Double.parseDouble(topItem[0]);
                double topLat = Double.parseDouble(topItem[1]);

                return new double[]{(bottomLon + topLon) / 2.0, (bottomLat + topLat) / 2.0};
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void refreshLocation() {
        // Without a network connection nothing is requested, and the stored location stays as it
        // is.
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            return;
        }
        requestAmapLocation();
    }

    private static void hashLocation(LocationInfo info) {
        String text = info.toJson().toJSONString();
        String hash = EncodeUtils.encode(text);
        if (!TextUtils.isEmpty(hash)) {
        }
    }

    /**
     * 请求高德地图的定位数据
     */
    private static void requestAmapLocation() {
        // The response goes to AmapLocationCallback, which may in turn call requestQqLocation.
        HttpReporter.request("https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY", new AmapLocationCallback());
    }

    /**
     * 请求腾讯地图的定位数据
     */
    static void requestQqLocation() {
        // Sent through the backup request path, and QqLocationCallback has no further fallback.
        HttpReporter.requestBackup("https://apis.map.qq.com/ws/location/v1/ip?key=YOUR_QQ_MAP_KEY", new QqLocationCallback());
    }

}
