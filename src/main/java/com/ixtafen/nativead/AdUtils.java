package com.ixtafen.nativead;

import java.util.Random;

class AdUtils {
    /**
     * Shared random source; AdLoader orders apps of equal weight with it.
     */
    final static Random random = new Random();
    public static class PromptApp extends AdItem{
    }
}
