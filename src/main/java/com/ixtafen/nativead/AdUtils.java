package com.ixtafen.nativead;

import java.util.Random;

class AdUtils {
    /**
     * Shared random source; AdItem also uses it to break weight ties.
     */
    final static Random random = new Random();
    public static class PromptApp extends AdItem{
    }
}
