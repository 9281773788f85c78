/*
 * Ad image view that forwards impressions to a callback. reportImpression fires onAdVisible at
 * most once per attachment and is re-armed when the view is detached. Each attach calls
 * onAdReattached, throttled to one call per second.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class NativeAdImageView extends AppCompatImageView {

    interface ImpressionCallback {
        void onAdVisible(AdUtils.PromptApp app);

        void onAdReattached(AdUtils.PromptApp app);
    }

    private boolean canReport = true;
    private ImpressionCallback callback;
    private AdUtils.PromptApp promptApp;
    private long lastAttachTime;

    public NativeAdImageView(Context context) {
        super(context);
    }

    public NativeAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callback and promptApp should be set first; with no callback the call does nothing and
     * canReport stays true.
     */
    public void reportImpression() {
        if (canReport && callback != null) {
            canReport = false;
            callback.onAdVisible(promptApp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(callback != null) {
            long now = SystemClock.elapsedRealtime();
            // report at most once per second
            if (now - lastAttachTime > 1000) {
                // elapsedRealtime is not affected by wall-clock changes, so the one-second gap is
                // measured on a steady clock.
                lastAttachTime = SystemClock.elapsedRealtime();
                callback.onAdReattached(promptApp);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        canReport = true;
    }

    public void setCallback(ImpressionCallback callback) {
        this.callback = callback;
    }

    public void setPromptApp(AdUtils.PromptApp promptApp) {
        this.promptApp = promptApp;
    }

}
