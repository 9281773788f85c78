// Stand-in for the TopOn SDK's native-ad content: a placeholder picture and plain texts.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.StandInAds;

public class CustomNativeAd {
    private final Context context;

    public CustomNativeAd(Context context) {
        this.context = context;
    }

    /**
     * Each getter here returns a fixed placeholder, text or null, and ignores its arguments, while
     * the SDK returns what the serving network sent.
     */
    public View getAdMediaView(Object... args) {
        return StandInAds.placeholder(context, "Ad");
    }

    public View getAdIconView() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getTitle() {
        return "Sponsored";
    }

    public String getDescriptionText() {
        return "An ad from the stand-in network";
    }

    public String getCallToActionText() {
        return "Install";
    }

    public String getAdFrom() {
        return null;
    }
}
