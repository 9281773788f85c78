/*
 * Static logging entry point that AdClickListener calls; the body discards the string.
 */
package com.ixtafen.nativead;

class Logger {
    public static void log(String str) {
    }
}
