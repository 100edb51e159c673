/* Stand-in for the SDK's remote config: values come from stubs/zeus.properties on the class path. */
package com.zeus.config.api;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ZeusRemoteConfig {
    private static final ZeusRemoteConfig INSTANCE = new ZeusRemoteConfig();
    private final Properties values = new Properties();

    private ZeusRemoteConfig() {
        try (InputStream in = ZeusRemoteConfig.class.getResourceAsStream("/zeus.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ZeusRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = values.getProperty(key, "");
        Log.i("ZeusRemoteConfig", key + " = " + value);
        return value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
