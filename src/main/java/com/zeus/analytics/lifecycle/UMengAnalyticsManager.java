/*
 * Holds the UMeng analytics plugin (plugin 4 from PluginRegistry) and forwards economy, level,
 * account and custom event calls to it, dropping them while the plugin is null. init loads the
 * plugin, registers a GameLifecycleListener that shares the package-visible plugin and needsResume
 * fields, records the start time and sends the start playtime event. reportPlaytime builds each
 * playtime event from a type and the seconds since init. It sends the event through the
 * UMengAnalytics facade, which calls back into this manager's onEventValue.
 */
package com.zeus.analytics.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.zeus.analytics.umeng.api.UMengAnalytics;
import com.zeus.analytics.umeng.api.plugin.IUMengAnalytics;
import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.PluginRegistry;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UMengAnalyticsManager {

    private static final String TAG = "com.zeus.analytics.b.a.b";

    private static UMengAnalyticsManager instance;
    /**
     * Package-visible so GameLifecycleListener can forward lifecycle callbacks to it. Null when no
     * UMeng plugin is registered or before init.
     */
    IUMengAnalytics plugin;

    /**
     * Set by init. Every playtime duration is measured from it, so pausing and resuming do not
     * reset the clock.
     */
    private long startTimeMillis = 0;

    /**
     * Written by GameLifecycleListener: true from onStop until the next onResume.
     */
    boolean needsResume = false;

    private UMengAnalyticsManager() {
    }

    public static UMengAnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (UMengAnalyticsManager.class) {
                if (instance == null) {
                    instance = new UMengAnalyticsManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // plugin type 4: UMeng analytics
        plugin = (IUMengAnalytics) PluginRegistry.getInstance().getPlugin(4);
        if (plugin != null) {
            plugin.init(activity);
        } else {
            LogUtils.w(TAG, "[UMeng Analytics plugin init failed] plugin is null.");
        }

        // The listener and the start event are set up even when the plugin is null. In that case
        // the start event reaches onEventValue and is dropped there.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new GameLifecycleListener(this));
        // Recorded before the start event so that later durations count from this moment.
        startTimeMillis = System.currentTimeMillis();
        reportPlaytime(UMengAnalyticsManager.TYPE_GAME_START);
    }

    /**
     * Uses the caller's context, unlike the event methods below, which take the SDK's context.
     */
    public void onKillProcess(Context context) {
        if (plugin != null) {
            plugin.onKillProcess(context);
        }
    }

    public void bonus(double virCurrencyAmt, int bonusType) {
        if (plugin != null) {
            plugin.bonus(virCurrencyAmt, bonusType);
        }
    }

    public void bonus(String item, int amount, double price, int bonusType) {
        if (plugin != null) {
            plugin.bonus(item, amount, price, bonusType);
        }
    }

    public void pay(double cash, double coin, int source) {
        if (plugin != null) {
            plugin.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String item, int amount, double price,
                    int source) {
        if (plugin != null) {
            plugin.pay(cash, item, amount, price, source);
        }
    }

    public void payWithCurrency(double cash, String currencyType, double coin, int source, String item) {
        if (plugin != null) {
            plugin.pay(cash, currencyType, coin, source, item);
        }
    }

    public void use(String item, int amount, double price) {
        if (plugin != null) {
            plugin.use(item, amount, price);
        }
    }

    public void buy(String item, int amount, double price) {
        if (plugin != null) {
            plugin.buy(item, amount, price);
        }
    }

    public void onPlayerLevel(int level) {
        if (plugin != null) {
            plugin.onPlayerLevel(level);
        }
    }

    /**
     * Supplies ZeusSDK's context rather than taking one from the caller. Both onEvent overloads
     * and onEventObject do the same.
     */
    public void onEventValue(String eventId, Map<String, String> map, int value) {
        if (plugin != null) {
            plugin.onEventValue(ZeusSDK.getInstance().getContext(), eventId, map, value);
        }
    }

    public void finishLevel(String level) {
        if (plugin != null) {
            plugin.finishLevel(level);
        }
    }

    public void startLevel(String level) {
        if (plugin != null) {
            plugin.startLevel(level);
        }
    }

    public void failLevel(String level) {
        if (plugin != null) {
            plugin.failLevel(level);
        }
    }

    public void onEvent(String eventId, Map<String, String> map) {
        if (plugin != null) {
            plugin.onEvent(ZeusSDK.getInstance().getContext(), eventId, map);
        }
    }

    public void onEventObject(String eventId, Map<String, Object> map) {
        if (plugin != null) {
            plugin.onEventObject(ZeusSDK.getInstance().getContext(), eventId, map);
        }
    }

    public void onEvent(String eventId) {
        if (plugin != null) {
            plugin.onEvent(ZeusSDK.getInstance().getContext(), eventId);
        }
    }

    public void onAccountSignIn(String puid, String platform) {
        if (plugin != null) {
            plugin.onAccountSignIn(puid, platform);
        }
    }

    public void onAccountSignOff() {
        if (plugin != null) {
            plugin.onAccountSignOff();
        }
    }


    /**
     * Playtime event types passed to reportPlaytime. UMengAnalytics exposes the same values
     * publicly.
     */
    public static final int TYPE_GAME_START = 0;    //游戏启动
    public static final int TYPE_CALL_EXIT = 1;
    public static final int TYPE_GAME_PAUSE = 2;    //游戏处于暂停（切入后台），调用onStop
    public static final int TYPE_GAME_RESTART = 3;  //游戏从暂停中恢复（从后台切回前台），调用onResume
    public static final int TYPE_GAME_DESTROY = 4;  //调用onStop->onDestroy

    // reports the event type together with the elapsed time bucket since init
    void reportPlaytime(int playTimeType) {
        // Sends one event with id Game_Playtime_Analytics, value 1 and a one-entry map from an
        // event name to a tag. TYPE_GAME_START always gives {game_start: game_start}. Any other
        // type gets a tag for its duration bucket.
        String name = GAME_START;
        // Whole seconds since init, truncated: 3999 ms becomes 3 and falls in the 3-second bucket.
        // If init has not run, startTimeMillis is 0, so the result is the full epoch time in
        // seconds.
        long durationSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000;
        String tag = "";
        if (playTimeType == UMengAnalyticsManager.TYPE_GAME_START) {
            name = GAME_START;
            tag = GAME_START;
        } else {
            name = GAME_DESTROY;
            // Upper bounds are inclusive and checked in order: 0–3, 4–10, 11–30, 31–60, then
            // anything above. For example, onStop 25 s after init gives durationSeconds 25, tag
            // game_30s and name game_pause, so the map is {game_pause: game_30s}.
            if (durationSeconds <= 3) {
                tag = GAME_3S;
                switch (playTimeType) {
                    case UMengAnalyticsManager.TYPE_CALL_EXIT:
                        name = CALL_EXIT;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_DESTROY:
                        name = GAME_DESTROY;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_PAUSE:
                        name = GAME_PAUSE;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_RESTART:
                        name = GAME_RESTART;
                        break;
                    // A type outside the known constants gets an empty name as its map key, while
                    // the bucket tag is still set.
                    default:
                        name = "";
                        break;
                }
            } else if (durationSeconds <= 10) {
                tag = GAME_10S;
                switch (playTimeType) {
                    case UMengAnalyticsManager.TYPE_CALL_EXIT:
                        name = CALL_EXIT;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_DESTROY:
                        name = GAME_DESTROY;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_PAUSE:
                        name = GAME_PAUSE;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_RESTART:
                        name = GAME_RESTART;
                        break;
                    default:
                        name = "";
                        break;
                }
            } else if (durationSeconds <= 30) {
                tag = GAME_30S;
                switch (playTimeType) {
                    case UMengAnalyticsManager.TYPE_CALL_EXIT:
                        name = CALL_EXIT;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_DESTROY:
                        name = GAME_DESTROY;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_PAUSE:
                        name = GAME_PAUSE;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_RESTART:
                        name = GAME_RESTART;
                        break;
                    default:
                        name = "";
                        break;
                }
            } else if (durationSeconds <= 60) {
                tag = GAME_60S;
                switch (playTimeType) {
                    case UMengAnalyticsManager.TYPE_CALL_EXIT:
                        name = CALL_EXIT;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_DESTROY:
                        name = GAME_DESTROY;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_PAUSE:
                        name = GAME_PAUSE;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_RESTART:
                        name = GAME_RESTART;
                        break;
                    default:
                        name = "";
                        break;
                }
            } else {
                // Any duration over 60 seconds lands here, including the very large value produced
                // when startTimeMillis is still 0.
                tag = GAME_MORETHAN_60S;
                switch (playTimeType) {
                    case UMengAnalyticsManager.TYPE_CALL_EXIT:
                        name = CALL_EXIT;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_DESTROY:
                        name = GAME_DESTROY;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_PAUSE:
                        name = GAME_PAUSE;
                        break;
                    case UMengAnalyticsManager.TYPE_GAME_RESTART:
                        name = GAME_RESTART;
                        break;
                    default:
                        name = "";
                        break;
                }
            }
        }
        // Capacity 1 because the map always holds exactly one entry.
        Map<String, String> params = new HashMap<>(1);
        params.put(name, tag);
        // Goes out through the public facade, which calls back into onEventValue here. With a null
        // plugin the event is dropped, but the debug line below is still logged.
        UMengAnalytics.onEventValue(GAME_PLAYTIME, params, 1);
        LogUtils.d(TAG, "[game playtime analytics] " + GAME_PLAYTIME + "," + name + "," + tag);
    }

    /**
     * Names and tags used in playtime events. The values match the public constants on
     * UMengAnalytics.
     */
    private static final String GAME_START = "game_start";
    private static final String GAME_PAUSE = "game_pause";
    private static final String GAME_RESTART = "game_restart";
    private static final String GAME_DESTROY = "game_destroy";
    private static final String CALL_EXIT = "call_exit";

    private static final String GAME_3S = "game_3s";
    private static final String GAME_10S = "game_10s";
    private static final String GAME_30S = "game_30s";
    private static final String GAME_60S = "game_60s";
    private static final String GAME_MORETHAN_60S = "game_morethan_60s";
    private static final String GAME_PLAYTIME = "Game_Playtime_Analytics";
}
