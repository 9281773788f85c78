// Stand-in for the Zeus ad host's ad types (com.zeus.sdk.ad.base).
package com.zeus.sdk.ad.base;

public enum AdType {
    BANNER, INTERSTITIAL, INTERSTITIAL_VIDEO, VIDEO, NATIVE, SPLASH
}
