/*
 * Resource id constants for the ad layout views, which AdViewHolder looks up and NativeAdInflater
 * matches against.
 */
package com.ixtafen.nativead;

public final class R$id {
    private R$id() {
    }

    public static final int native_ad_background = 2131362022;
    public static final int native_ad_brief = 2131362023;
    public static final int native_ad_button = 2131362024;
    public static final int native_ad_image = 2131362025;
    public static final int native_ad_title = 2131362026;
}
