// Part of the TopOn SDK stand-in (not a TopOn class): what its ad formats share. A placement has an
// ad when the SDK is initialised and the placement id is not blank. Ads are plain placeholder
// views, and every listener call is posted to the main thread, as the SDK calls back there. A
// full-screen ad, once loaded, is kept for its placement across screens and ad objects until it is
// shown, in the SDK's own activity (StandInAdActivity).
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class StandInAds {
    /** The network id that the stand-in reports as having served every ad. */
    public static final int NETWORK_FIRM_ID = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The placements whose full-screen ad is loaded and not shown yet. */
    static final Set<String> READY = ConcurrentHashMap.newKeySet();
    private static Consumer<Activity> fullScreen;

    private StandInAds() {
    }

    public static boolean hasAd(String placementId) {
        return ATSDK.isInited() && !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(placementId.trim());
    }

    public static AdError noAd(String placementId) {
        return new AdError("4001", "no ad for placement '" + placementId + "'");
    }

    public static ATAdInfo info(String placementId) {
        return new ATAdInfo(NETWORK_FIRM_ID, placementId);
    }

    /** Answers a load request on the main thread: loaded, or failed with no ad. */
    public static void load(final String placementId, final Runnable loaded, final Consumer<AdError> failed) {
        post(() -> {
            if (hasAd(placementId)) {
                loaded.run();
            } else {
                failed.accept(noAd(placementId));
            }
        });
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** The ad itself: a word on a solid background. */
    public static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3949AB);
        return view;
    }

    /** Loads a full-screen ad: the placement keeps it until it is shown. */
    public static void loadFullScreen(String placementId, Runnable loaded, Consumer<AdError> failed) {
        load(placementId, () -> {
            READY.add(placementId);
            loaded.run();
        }, failed);
    }

    public static boolean isReady(String placementId) {
        return READY.contains(placementId);
    }

    /**
     * Shows the placement's ready ad full screen: the SDK's activity holds the placeholder with a
     * close button in the top corner that closes it. False when no ad is ready.
     */
    public static boolean showFullScreen(Context context, String placementId, String label, View.OnClickListener onClick, View.OnClickListener onClose) {
        if (!READY.remove(placementId)) return false;
        fullScreen = activity -> {
            FrameLayout root = new FrameLayout(activity);
            View ad = placeholder(activity, label);
            ad.setOnClickListener(onClick);
            root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Button close = new Button(activity);
            close.setId(android.R.id.closeButton);
            close.setText("Close");
            close.setOnClickListener(v -> {
                activity.finish();
                onClose.onClick(v);
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            activity.setContentView(root);
        };
        context.startActivity(new Intent(context, StandInAdActivity.class));
        return true;
    }

    static void showIn(Activity activity) {
        fullScreen.accept(activity);
    }
}
