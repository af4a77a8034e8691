/*
 * A lazily made singleton that stores and reads string values in a named SharedPreferences file,
 * with the file and mode chosen by each caller.
 */
package com.obnetia.dcutil;

import android.content.Context;

public class SharePreferencesHelper {
    private static SharePreferencesHelper instance;
    private static byte[] lock = new byte[0];

    private SharePreferencesHelper() {
    }

    public static SharePreferencesHelper getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from making two instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SharePreferencesHelper();
                }
            }
        }
        return instance;
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply writes to disk in the background, but getCommonPreferences sees the new value at
        // once.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, mode).getString(key, defaultValue);
    }
}
