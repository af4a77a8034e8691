package com.obnetia.dcutil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's key-value config: what the asset files load, plus values set at run time.
 */
public class PlatformConfig {
    private static PlatformConfig instance;
    private static byte[] lock = new byte[0];
    private final Map<String, String> data = new HashMap<String, String>();

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PlatformConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Adds to what is held; a key already held takes the new value.
     */
    public synchronized void setMap(Map<String, String> map) {
        data.putAll(map);
    }

    public synchronized String getData(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized void setData(String key, String value) {
        data.put(key, value);
    }
}
