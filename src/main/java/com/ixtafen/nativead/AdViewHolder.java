/*
 * View holder for one ad cell. It finds the ad views by id and makes sure the image is a
 * NativeAdImageView so impressions can be reported. bind then wires that image and a click
 * listener to one app from the cache.
 */
package com.ixtafen.nativead;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder extends RecyclerView.ViewHolder {
    static boolean hasCardView;

    static {
        // Checks whether the CardView class can be loaded. Any Throwable, such as
        // NoClassDefFoundError, leaves the flag false, and the instanceof CardView check in the
        // constructor is then skipped.
        try {
            CardView.class.getName();
            hasCardView = true;
        }catch (Throwable e) {
            hasCardView = false;
        }
    }

    NativeAdImageView imageView;
    TextView titleView;
    TextView briefView;
    View backgroundView;
    View buttonView;
    boolean isCardView;

    AdViewHolder(View itemView) {
        super(itemView);
        ImageView iv = itemView.findViewById(R$id.native_ad_image);
        if(iv instanceof NativeAdImageView) {
            imageView = (NativeAdImageView)iv;
        } else {
            // swap the plain ImageView for a NativeAdImageView at the same place
            ViewGroup viewParent = (ViewGroup)iv.getParent();
            // The saved child index and the old layout params are reused in addView, so the
            // replacement sits exactly where the original view was.
            int childIndex = viewParent.indexOfChild(iv);
            viewParent.removeView(iv);
            imageView = new NativeAdImageView(iv.getContext());
            imageView.setId(R$id.native_ad_image);
            imageView.setScaleType(iv.getScaleType());
            imageView.setPadding(iv.getPaddingLeft(), iv.getPaddingTop(),
                iv.getPaddingRight(), iv.getPaddingBottom());
            // setBackground exists from API 16 on; older versions use the deprecated
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(iv.getBackground());
            } else {
                imageView.setBackgroundDrawable(iv.getBackground());
            }

            viewParent.addView(imageView, childIndex, iv.getLayoutParams());
        }
        if(imageView == null) {
            throw new RuntimeException("miss native_ad_image");
        }
        titleView = itemView.findViewById(R$id.native_ad_title);
        briefView = itemView.findViewById(R$id.native_ad_brief);
        backgroundView = itemView.findViewById(R$id.native_ad_background);
        buttonView = itemView.findViewById(R$id.native_ad_button);
        if(hasCardView) {
            isCardView = backgroundView != null && (backgroundView instanceof CardView);
        }
    }

    /**
     * Each bind creates a new listener, so the busy flag starts fresh for each bound app. The
     * image view gets the cache's loader as its impression callback, and the image is then shown
     * from the loader.
     */
    void bind(final NativeAdWrapperAdapter key, final AdUtils.PromptApp promptApp, final AdCache cache, final boolean pending) {
        imageView.setPromptApp(promptApp);
        imageView.setCallback(cache.loader);
        final AdClickListener clickListener = new AdClickListener(this, promptApp, cache, key);
        itemView.setOnClickListener(clickListener);
        if(buttonView != null) {
            buttonView.setOnClickListener(clickListener);
        }
        cache.showAd(imageView, promptApp.referrer);
    }
}
