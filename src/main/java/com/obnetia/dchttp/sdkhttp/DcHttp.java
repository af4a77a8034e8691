/*
 * Reads and writes the channel id kept for this device as a string under DcChannelId in the
 * private preferences file DcFanTeData, through SharePreferencesHelper. A device with none saved
 * reads back the empty string.
 */
package com.obnetia.dchttp.sdkhttp;

import android.content.Context;

import com.obnetia.dcutil.SharePreferencesHelper;

/**
 * The channel id saved on this device, in the same preferences file as DcfanteInstall.
 */
public class DcHttp {
    private static final String FILE = "DcFanTeData";
    private static final String KEY_CHANNEL_ID = "DcChannelId";

    /**
     * A value written by setChannelId reads back at once in the same process, even though apply
     * writes it to disk later.
     */
    public static String getChannelId(Context context) {
        return SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE,
                FILE, KEY_CHANNEL_ID, "");
    }

    public static void setChannelId(Context context, String channelId) {
        SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE,
                FILE, KEY_CHANNEL_ID, channelId);
    }
}
