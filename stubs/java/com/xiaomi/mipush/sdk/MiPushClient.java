/*
 * Stand-in for Xiaomi's push SDK, which no package registry serves. Push services are not rebuilt:
 * registerPush only logs what it is handed and keeps it in static fields where a run can read it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    public static String appId;
    public static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d("MiPushClient", "registerPush appId=" + appId + " appKey=" + appKey);
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }
}
