/*
 * Starts Xiaomi push with the configured app id and key when its boolean flag is true, and Huawei
 * push only when its flag is the string "1".
 */
package com.obnetia.push;

import android.app.Activity;

import com.huawei.hms.push.HmsMessaging;
import com.obnetia.dcutil.DcFanTeConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Starts the push services that the loaded config turns on.
 */
public class DcSdkPushPlugin {
    public static void initPushSDK(Activity activity) {
        if (DcFanTeConfig.JYSL_PLUG_XiaoMi_PUSH__OPEN) {
            MiPushClient.registerPush(activity, DcFanTeConfig.JYSL_PLUG_APPID_XiaoMi,
                    DcFanTeConfig.JYSL_PLUG_APPKEY_XiaoMi);
        }
        // equals is called on the flag, so the flag must not be null.
        if (DcFanTeConfig.JYSL_PLUG_HuaweiPush_OPEN.equals("1")) {
            HmsMessaging.getInstance(activity).turnOnPush();
        }
    }
}
