// Stand-in for the Zeus host's app utilities (com.zeus.core.utils.AppUtils).
package com.zeus.core.utils;

import android.app.Application;
import android.content.Context;

public class AppUtils {
    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
