// Stand-in for the Zeus host's encoder (com.zeus.core.impl.codec): Base64 of the UTF-8 text.
package com.zeus.core.impl.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
