// Part of the TopOn SDK stand-in (not a TopOn class): what its ad formats share. A placement has an
// ad when the SDK is initialised and the placement id is not blank. Ads are plain placeholder
// views, and every listener call is posted to the main thread, as the SDK calls back there.
package com.anythink.core.api;

import android.app.Dialog;
import android.content.Context;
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

import java.util.function.Consumer;

public final class StandInAds {
    /** The network id that the stand-in reports as having served every ad. */
    public static final int NETWORK_FIRM_ID = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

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

    /** A full-screen ad: the placeholder with a close button in the top corner that dismisses it. */
    public static Dialog fullScreen(Context context, View ad, View.OnClickListener onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.onClick(v);
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        return dialog;
    }
}
