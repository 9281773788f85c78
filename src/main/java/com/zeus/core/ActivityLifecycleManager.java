/*
 * Fans out activity lifecycle events from the host activity to LifecycleDispatcher and to each
 * registered listener in registration order. For most events the dispatcher goes first.
 * onBackPressed reverses this: it asks the listeners first, stops at the first that returns true,
 * and consults the dispatcher only if none do. A lazily created singleton holds the listener list,
 * so registration and dispatch share one list across all callers.
 */
package com.zeus.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.api.lifecycle.IActivityLifecycle;
import com.zeus.core.lifecycle.LifecycleDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleManager {

    /**
     * Created on the first getInstance call. The lock guards only that creation, not the listener
     * list.
     */
    private static ActivityLifecycleManager instance;

    private static final Object lock = new Object();

    /**
     * A plain unsynchronized ArrayList walked by for-each loops. A listener that adds or removes
     * listeners while an event is being dispatched makes the iterator throw
     * ConcurrentModificationException.
     */
    private List<IActivityLifecycle> listeners;

    private ActivityLifecycleManager() {
        this.listeners = new ArrayList<IActivityLifecycle>(1);
    }

    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are rejected through contains, which uses equals, and null is ignored. Only the
     * adapter type is accepted, although the list holds IActivityLifecycle.
     */
    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The dispatcher is called before the listeners, and the other forwarding methods below keep
     * the same order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifecycleDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Example: with listeners A and B where A returns true, neither B nor the dispatcher is called
     * and the result is true. When no listener claims the event, the dispatcher's answer is
     * returned.
     */
    public boolean onBackPressed() {
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                if (listener.onBackPressed()) {
                    return true;
                }
            }
        }
        return LifecycleDispatcher.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LifecycleDispatcher.getInstance().onConfigurationChanged(newConfig);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Activity activity) {
        LifecycleDispatcher.getInstance().onCreate(activity);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onCreate(activity);
            }
        }
    }

    public void onDestroy() {
        LifecycleDispatcher.getInstance().onDestroy();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onDestroy();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        LifecycleDispatcher.getInstance().onNewIntent(intent);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        LifecycleDispatcher.getInstance().onPause();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onPause();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LifecycleDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        LifecycleDispatcher.getInstance().onRestart();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onRestart();
            }
        }
    }

    public void onResume() {
        LifecycleDispatcher.getInstance().onResume();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onResume();
            }
        }
    }

    public void onStart() {
        LifecycleDispatcher.getInstance().onStart();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onStart();
            }
        }
    }

    public void onStop() {
        LifecycleDispatcher.getInstance().onStop();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onStop();
            }
        }
    }

    /**
     * Removal uses equals, so removing an unregistered listener, or passing null, has no effect.
     */
    public void removeActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
