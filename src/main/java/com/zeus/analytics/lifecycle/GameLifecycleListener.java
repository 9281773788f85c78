/*
 * Bridges activity lifecycle callbacks to the UMeng manager: each callback goes to the manager's
 * plugin when that plugin also implements IActivityLifecycle, and stop, resume and destroy also
 * report playtime events. The needsResume flag, shared with the manager, is set on stop and
 * cleared on resume. A restart event is therefore sent only for a resume that follows a stop, not
 * for the first resume after launch.
 */
package com.zeus.analytics.lifecycle;

import android.app.Activity;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.api.lifecycle.IActivityLifecycle;

class GameLifecycleListener extends ActivityLifecycleAdapter {

    final UMengAnalyticsManager manager;

    GameLifecycleListener(UMengAnalyticsManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onCreate(Activity activity) {
        if (manager.plugin != null && manager.plugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle) manager.plugin).onCreate(activity);
        }
    }

    @Override
    public void onResume() {
        if (manager.plugin != null && manager.plugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle) manager.plugin).onResume();
        }
        if (manager.needsResume) {
            manager.reportPlaytime(UMengAnalyticsManager.TYPE_GAME_RESTART);
        }
        manager.needsResume = false;
    }

    @Override
    public void onPause() {
        if (manager.plugin != null && manager.plugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle) manager.plugin).onPause();
        }
    }

    @Override
    public void onStop() {
        if (manager.plugin != null && manager.plugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle) manager.plugin).onStop();
        }
        manager.reportPlaytime(UMengAnalyticsManager.TYPE_GAME_PAUSE);
        // Set after the pause is reported, so the next onResume counts as a return from the
        // background.
        manager.needsResume = true;
    }

    @Override
    public void onDestroy() {
        if (manager.plugin != null && manager.plugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle) manager.plugin).onDestroy();
        }
        manager.reportPlaytime(UMengAnalyticsManager.TYPE_GAME_DESTROY);
    }

}
