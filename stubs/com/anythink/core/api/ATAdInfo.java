// Stand-in for the TopOn SDK's ATAdInfo: the network that served an ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final String placementId;

    public ATAdInfo(int networkFirmId, String placementId) {
        this.networkFirmId = networkFirmId;
        this.placementId = placementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String printInfo() {
        return "placement=" + placementId + ", networkFirmId=" + networkFirmId;
    }
}
