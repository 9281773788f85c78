/*
 * Handles a tap on an ad cell by opening the store page for the tapped app. It then either queues
 * the next rotated ad for the same adapter position and asks the adapter to rebind that position,
 * or passes the click to the adapter's own listener when no ads are cached for this adapter. The
 * busy flag blocks a nested click while one is being handled.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import java.util.List;

class AdClickListener implements View.OnClickListener {
    boolean busy;
    final AdViewHolder holder;
    final AdUtils.PromptApp promptApp;
    final AdCache cache;
    final NativeAdWrapperAdapter key;

    AdClickListener(AdViewHolder holder, AdUtils.PromptApp promptApp, AdCache cache, NativeAdWrapperAdapter key) {
        this.holder = holder;
        this.promptApp = promptApp;
        this.cache = cache;
        this.key = key;
        busy = false;
    }

    @Override
    public void onClick(View v) {
        if(busy) return;
        busy = true;
        Context context = v.getContext();
        // A positive weight is cleared on the first click, and the images of the other apps' ads
        // are preloaded at that moment.
        if(promptApp.weight > 0) {
            promptApp.weight = 0;
            cache.preload(promptApp.packageName);
        }
        holder.imageView.reportImpression();
        context.startActivity(
            MarketUtils.createMarketIntent(context, promptApp.packageName, promptApp.referrer));
        List<AdUtils.PromptApp> ads = cache.adsByKey.get(key);
        if(ads != null && !ads.isEmpty()) {
            int position = holder.getAdapterPosition();
            AdUtils.PromptApp nextApp = cache.next(key);
            Logger.log("pending update "+nextApp.packageName);
            key.pendingUpdate = Pair.create(position, nextApp);
            // Called for its side effect: it loads the next ad's image before the rebind asks for
            // it.
            cache.hasAd(nextApp.referrer);
            key.notifyItemChanged(position);
        } else if(key.clickListener != null) {
            key.clickListener.onClick(v);
        }
        busy = false;
    }
}
