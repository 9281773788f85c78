package com.ixtafen.nativead;

import android.widget.ImageView;

import java.util.List;
import java.util.Map;

/**
 * Keeps ads per adapter and a rotation counter per adapter; each click with cached ads advances
 * the counter.
 */
class AdCache {
    unnamed.AdLoader loader;
    Map<NativeAdWrapperAdapter, List<AdUtils.PromptApp>> adsByKey;
    Map<NativeAdWrapperAdapter, Integer> rotationIndex;

    void showAd(ImageView imageView, String referrerTag) {
        throw null;
    }

    public boolean hasAd(String referrer) {
        throw null;
    }

    public void preload(String pkg) {
        throw null;
    }
}
