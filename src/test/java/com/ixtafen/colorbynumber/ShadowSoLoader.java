package com.ixtafen.colorbynumber;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part for Fresco's native loader: Robolectric's app has no native library folder for
 * SoLoader to index, so there is nothing to set up, and loading a library fails as it does where
 * the library is missing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    /**
     * This does nothing, so Fresco's setup runs without native libraries. SoLoader's other methods
     * keep their own behaviour.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
