// Stand-in for the Zeus host's settings (com.zeus.core.api.ZeusConfig): the key=value pairs of the
// app's assets/zeus_config.properties, read once, where a system property zeus.<key> overrides one.
// A missing key reads as "".
package com.zeus.core.api;

import android.content.Context;

import com.zeus.core.ZeusSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ZeusConfig {
    public static final String FILE = "zeus_config.properties";
    private static ZeusConfig instance;
    private final Properties properties = new Properties();

    private ZeusConfig(Context context) {
        if (context == null) return;
        try (InputStream in = context.getAssets().open(FILE)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized ZeusConfig getInstance() {
        if (instance == null) {
            instance = new ZeusConfig(ZeusSDK.getInstance().getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return System.getProperty("zeus." + key, properties.getProperty(key, "")).trim();
    }
}
