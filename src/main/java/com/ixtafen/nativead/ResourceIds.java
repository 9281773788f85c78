/*
 * Holds a fixed int array and returns the same shared array instance from getIds.
 */
package com.ixtafen.nativead;

class ResourceIds {
    private static final int[] IDS = new int[]{
            0,
    };

    int[] getIds() {
        return IDS;
    }
}
