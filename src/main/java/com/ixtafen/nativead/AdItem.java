/*
 * Ad entry with a referrer tag, a package name and a weight, ordered so that higher weights come
 * first.
 */
package com.ixtafen.nativead;

import android.support.annotation.NonNull;

public class AdItem implements Comparable<AdItem> {
    public static class EmptyItem{};
    public final static EmptyItem EMPTY = new EmptyItem();

    public String referrer;
    public String packageName;
    public int weight;

    @Override
    public int compareTo(@NonNull AdItem o) {
        // equal weights keep their order, which AdLoader shuffles before sorting
        if(o.weight == weight) {
            return 0;
        }
        // The reversed subtraction sorts in descending order; for example, weight 5 against
        // o.weight 2 gives -3, so this item comes first.
        return o.weight - weight;
    }
}
