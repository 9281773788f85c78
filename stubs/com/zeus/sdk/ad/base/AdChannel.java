// Stand-in for the Zeus ad host's ad channels (com.zeus.sdk.ad.base).
package com.zeus.sdk.ad.base;

public enum AdChannel {
    TOPON_AD
}
