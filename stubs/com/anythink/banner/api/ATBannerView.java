// Stand-in for the TopOn SDK's banner view: a load puts the placeholder ad in it and reports it
// loaded, then shown once the view is on screen; a tap reports a click.
package com.anythink.banner.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.StandInAds;

/**
 * In this stub a load shows a placeholder rather than a network ad, and fails only when the SDK is
 * not initialised or the unit id is blank.
 */
public class ATBannerView extends FrameLayout {
    private String unitId;
    private ATBannerListener listener;
    private boolean loaded;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.hasAd(unitId)) {
                    listener.onBannerFailed(StandInAds.noAd(unitId));
                    return;
                }
                removeAllViews();
                addView(StandInAds.placeholder(getContext(), "Ad"),
                        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                getChildAt(0).setOnClickListener(v -> listener.onBannerClicked(StandInAds.info(unitId)));
                loaded = true;
                shown = false;
                listener.onBannerLoaded();
                if (isAttachedToWindow()) {
                    reportShown();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            reportShown();
        }
    }

    private void reportShown() {
        if (!shown) {
            shown = true;
            listener.onBannerShow(StandInAds.info(unitId));
        }
    }
}
