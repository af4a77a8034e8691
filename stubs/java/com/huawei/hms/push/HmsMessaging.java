/*
 * Stand-in for Huawei's push SDK, which no package registry serves. Push services are not rebuilt:
 * turnOnPush only logs the call and keeps it in a static field where a run can read it.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.util.Log;

public class HmsMessaging {
    public static boolean pushOn;
    private static HmsMessaging instance;

    public static HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    public void turnOnPush() {
        Log.d("HmsMessaging", "turnOnPush");
        pushOn = true;
    }
}
