// Stand-in for the Zeus host's plugin registry (com.zeus.core.plugin): the plugin of a type, created
// once from the class name that the host settings give for it.
package com.zeus.core.plugin;

import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();
    private final Map<Integer, Object> plugins = new HashMap<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Object getPlugin(int type) {
        if (!plugins.containsKey(type)) {
            String name = ZeusSDK.getInstance().getPlugin(type);
            Object plugin = null;
            if (!TextUtils.isEmpty(name)) {
                try {
                    plugin = Class.forName(name).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    LogUtils.e(PluginRegistry.class.getName(), "no plugin " + name + ": " + e);
                }
            }
            plugins.put(type, plugin);
        }
        return plugins.get(type);
    }
}
