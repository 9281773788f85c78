/*
 * Forwards analytics calls to a channel-specific IAnalytics implementation, whose class name the
 * SDK reports as plugin 6, by loading it through reflection when init runs. Until init has loaded
 * a plugin, each forwarding method only logs a warning, and getAnalyticsChannel reports NONE. The
 * event methods that take a log store pass events on only when the configured store string is
 * empty or contains that store name. The single-argument event methods do nothing. One shared
 * instance comes from getInstance.
 */
package com.zeus.analytics.channel;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.plugin.IAnalytics;
import com.zeus.analytics.entity.AnalyticsParams;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public class ChannelAnalytics implements IAnalytics {

    private static final String TAG = "com.zeus.analytics.a.d.a";
    /**
     * Created lazily by getInstance, with lock guarding the creation step.
     */
    private static ChannelAnalytics instance;
    private static final Object lock = new Object();
    /**
     * Null until init resolves a plugin, and every method checks it before forwarding.
     */
    private IAnalytics channelPlugin;

    private ChannelAnalytics() {
    }

    public static IAnalytics getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChannelAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Needs a public no-argument constructor. Returns null when the class is missing, cannot be
     * built, or does not implement IAnalytics.
     */
    private IAnalytics loadPlugin(String className) {
        try {
            Class<?> pluginClass = Class.forName(className);
            Constructor<?> constructor = pluginClass.getConstructor();
            Object plugin = constructor.newInstance();
            if (plugin instanceof IAnalytics) {
                return (IAnalytics) plugin;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    // plugin type 6: channel analytics implementation class name
    private void resolvePlugin() {
        // Runs again on each init. An empty or null name leaves any plugin that is already loaded
        // in place.
        String className = ZeusSDK.getInstance().getPlugin(6);
        if (!TextUtils.isEmpty(className)) {
            channelPlugin = loadPlugin(className);
        }
    }

    @Override
    public void init(Context context, AnalyticsParams params) {
        // Resolved before the null check, so this same call can initialize the plugin it has just
        // loaded.
        resolvePlugin();
        if (channelPlugin != null) {
            LogUtils.d(TAG, "[channel analytics sdk init] " + channelPlugin.getAnalyticsChannel());
            channelPlugin.init(context, params);
        } else {
            LogUtils.w(TAG, "[channel analytics plugin is null] ");
        }
    }

    @Override
    public void event(Map<String, String> event) {
    }

    @Override
    public void event(Map<String, String> event, String logStore) {
        if (channelPlugin != null) {
            String storeKey = ZeusConfig.getInstance().getString("aliyun_log_store");
            // String.contains matches substrings, so a configured value of "main,extra" accepts
            // the logStore "main" and also "ma". A null logStore with a non-empty config throws
            // NullPointerException.
            if (TextUtils.isEmpty(storeKey) || storeKey.contains(logStore)) {
                channelPlugin.event(event, logStore);
            } else {
                LogUtils.w(TAG, "[not found logStore] " + logStore);
            }
        } else {
            LogUtils.w(TAG, "[channel analytics plugin is null] ");
        }
    }

    @Override
    public void event(List<Map<String, String>> events) {
    }

    @Override
    public void event(List<Map<String, String>> events, String logStore) {
        if (channelPlugin != null) {
            String storeKey = ZeusConfig.getInstance().getString("aliyun_log_store");
            // Uses the same store filter as the single-event method, applied once to the whole
            // batch: either all events go on or none do.
            if (TextUtils.isEmpty(storeKey) || storeKey.contains(logStore)) {
                channelPlugin.event(events, logStore);
            } else {
                LogUtils.w(TAG, "[not found logStore] " + logStore);
            }
        } else {
            LogUtils.w(TAG, "[channel analytics plugin is null] ");
        }
    }


    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        if (channelPlugin != null) {
            return channelPlugin.getAnalyticsChannel();
        }
        return AnalyticsChannel.NONE;
    }

    @Override
    public void destroy() {
        if (channelPlugin != null) {
            channelPlugin.destroy();
        } else {
            LogUtils.w(TAG, "[channel analytics plugin is null] ");
        }
    }
}
