// Stand-in for the Zeus host's remote-config cache (com.zeus.config.manager): the last condition
// and key-value responses, kept in the host cache.
package com.zeus.config.manager;

import com.zeus.core.cache.ZeusCache;

public class RemoteConfigCache {
    public static final String CONDITIONS = "remote_config_conditions";
    public static final String KEY_VALUES = "remote_config_key_values";

    public static void saveConditionConfig(String config) {
        ZeusCache.getInstance().saveString(CONDITIONS, config);
    }

    public static void saveKeyValueConfig(String config) {
        ZeusCache.getInstance().saveString(KEY_VALUES, config);
    }
}
