// Stand-in for the Zeus ad host's activity callback (com.zeus.sdk.ad.base.lifecycle).
package com.zeus.sdk.ad.base.lifecycle;

public class ActivityLifecycleAdapter {
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
