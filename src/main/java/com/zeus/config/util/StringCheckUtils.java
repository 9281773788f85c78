/*
 * String checks used by the date helpers and the location callbacks. Each returns false for null
 * or empty input before applying its own test.
 */
package com.zeus.config.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class StringCheckUtils {

    public static boolean isBoolean(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Case-insensitive, so TRUE and False both pass, while text with surrounding spaces
            // fails.
            if ("true".equalsIgnoreCase(content) || "false".equalsIgnoreCase(content)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Both digit runs and the dot are optional, so 12, 1.5, .5, 3. and even a lone dot
            // match. A sign, an exponent or a second dot does not match.
            Pattern pattern = Pattern.compile("[0-9]*(\\.?)[0-9]*");
            return pattern.matcher(content).matches();
        }
        return false;
    }

    public static boolean isDigits(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Requires at least one ASCII digit and nothing else, so 007 passes while -7 and 1.0
            // fail.
            Pattern pattern = Pattern.compile("[0-9]+");
            return pattern.matcher(content).matches();
        }
        return false;
    }

}
