// Stand-in for the TopOn SDK's loaded native ad: the renderer fills the ad's view, and prepare
// makes the given views clickable and reports the impression.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.StandInAds;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final String placementId;
    private final CustomNativeAd ad;
    private ATNativeEventListener listener;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.ad = new CustomNativeAd(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(context, StandInAds.NETWORK_FIRM_ID);
        renderer.renderAdView(view, ad);
        adView.removeAllViews();
        adView.addView(view);
    }

    /**
     * This stub ignores the layout params, which the SDK uses to place the ad-choices badge.
     */
    public void prepare(final ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(adView, StandInAds.info(placementId));
            });
        }
        StandInAds.post(() -> {
            if (listener != null) listener.onAdImpressed(adView, StandInAds.info(placementId));
        });
    }

    /**
     * Empty in this stub, while the SDK passes pause and resume on to the ad's network.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        listener = null;
    }
}
