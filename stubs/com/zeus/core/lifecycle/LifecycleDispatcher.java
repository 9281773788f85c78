// Stand-in for the Zeus host's internal lifecycle dispatcher (com.zeus.core.lifecycle): the host's
// own plugins would be told first; the stand-in host has none.
package com.zeus.core.lifecycle;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;

public class LifecycleDispatcher extends ActivityLifecycleAdapter {
    private static final LifecycleDispatcher INSTANCE = new LifecycleDispatcher();

    public static LifecycleDispatcher getInstance() {
        return INSTANCE;
    }
}
