package com.ixtafen.nativead;

import android.widget.ImageView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps ads per adapter and a rotation counter per adapter; each click with cached ads advances
 * the counter.
 */
class AdCache {
    AdLoader loader;
    Map<NativeAdWrapperAdapter, List<AdUtils.PromptApp>> adsByKey;
    Map<NativeAdWrapperAdapter, Integer> rotationIndex;

    AdCache(AdLoader loader) {
        this.loader = loader;
        adsByKey = new WeakHashMap<>();
        rotationIndex = new WeakHashMap<>();
    }

    /**
     * The adapter's next ad in the rotation. The counter only grows; the modulo keeps it in range,
     * e.g. k=5 with 3 ads picks index 2.
     */
    AdUtils.PromptApp next(NativeAdWrapperAdapter key) {
        List<AdUtils.PromptApp> ads = adsByKey.get(key);
        int k = rotationIndex.get(key);
        rotationIndex.put(key, k + 1);
        return ads.get(k % ads.size());
    }

    void showAd(ImageView imageView, String referrerTag) {
        imageView.setImageBitmap(loader.image(referrerTag));
    }

    /**
     * Whether the ad image is cached; it is loaded now if it is not.
     */
    public boolean hasAd(String referrer) {
        return loader.image(referrer) != null;
    }

    /**
     * Loads the images of the cached ads of every other app, ready for the rotation.
     */
    public void preload(String pkg) {
        for (List<AdUtils.PromptApp> ads : adsByKey.values()) {
            for (AdUtils.PromptApp app : ads) {
                if (!app.packageName.equals(pkg)) {
                    loader.image(app.referrer);
                }
            }
        }
    }
}
