/*
 * LayoutInflater factory that makes layouts create a NativeAdImageView in place of a plain
 * ImageView tag whose id is native_ad_image, so AdViewHolder finds the right type and skips its
 * view swap. Returning null for every other tag lets the inflater build the view itself.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

class NativeAdInflater implements LayoutInflater.Factory2 {
    final NativeAdWrapperAdapter owner;

    NativeAdInflater(NativeAdWrapperAdapter owner) {
        this.owner = owner;
    }
    @Override
    public View onCreateView(View parent, @NonNull String name,
                             @NonNull Context context, @NonNull AttributeSet attrs) {
        String imageViewName = ImageView.class.getSimpleName();
        // Only the bare tag name ImageView matches; fully qualified or AppCompat tag names fall
        // through to the default inflation.
        if(imageViewName.equals(name)) {
            // Reads android:id from the XML attributes to tell the ad image from other ImageViews;
            // View.NO_ID when no id is set.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.id});
            int id = a.getResourceId(0, View.NO_ID);
            a.recycle();
            if(id == R$id.native_ad_image) {
                return new NativeAdImageView(context, attrs);
            }
        }
        return null;
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return null;
    }
}
