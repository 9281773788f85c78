// Stand-in for the Zeus ad host's dimension helper (com.zeus.sdk.ad.tool.DimensUtils).
package com.zeus.sdk.ad.tool;

import android.content.Context;

public class DimensUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
