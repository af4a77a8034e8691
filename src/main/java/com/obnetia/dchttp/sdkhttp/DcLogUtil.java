/*
 * Writes debug lines to logcat under the tag DcSdk.
 */
package com.obnetia.dchttp.sdkhttp;

import android.util.Log;

public class DcLogUtil {
    private static final String TAG = "DcSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
