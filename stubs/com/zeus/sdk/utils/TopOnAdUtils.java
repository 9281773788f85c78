// Stand-in for the Zeus TopOn plugin's utilities (com.zeus.sdk.utils.TopOnAdUtils): the name logged
// for the network that served an ad.
package com.zeus.sdk.utils;

public class TopOnAdUtils {
    public static String getNetWorkName(int networkFirmId) {
        return "network-" + networkFirmId;
    }
}
