package com.obnetia.dcutil;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import com.obnetia.dchttp.sdkhttp.DcHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DcFanTeConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetsReachFieldsAndPlatformConfig() {
        // Values expected from the test assets; AK_CHANNEL_ID in PlatformConfig must match the
        // JYSL_CHANNEL_ID field.
        assertEquals("9130", DcFanTeConfig.JYSL_GAMEID);
        assertEquals("http://127.0.0.1:8130/init", DcFanTeConfig.JYSL_URL);
        assertEquals("1001", DcFanTeConfig.JYSL_CHANNEL_ID);
        assertEquals("1001", PlatformConfig.getInstance().getData("AK_CHANNEL_ID", ""));
        assertEquals("0", DcFanTeConfig.JYSL_PLUG_HuaweiPush_OPEN);
        assertFalse(DcFanTeConfig.JYSL_PLUG_XiaoMi_PUSH__OPEN);
    }

    @Test
    public void storedChannelIdWinsOnlyAfterInstall() {
        // Without an install mark the reload ignores the stored 2002 and writes 1001 back to
        // storage.
        assertEquals("1001", DcHttp.getChannelId(context));
        DcHttp.setChannelId(context, "2002");
        DcFanTeConfig.getInstance().loadConfig(context);
        assertEquals("1001", DcHttp.getChannelId(context));
        // Once DcfanteInstall is "0", the stored 2002 replaces the asset's 1001.
        DcHttp.setChannelId(context, "2002");
        SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "DcFanTeData",
                "DcfanteInstall", "0");
        DcFanTeConfig.getInstance().loadConfig(context);
        assertEquals("2002", DcFanTeConfig.JYSL_CHANNEL_ID);
    }

    @Test
    public void pushLinkKeepsOtherParameters() {
        // Parameters other than scheme, host, path and fragment stay in the query in their order,
        // and fragment becomes #f.
        assertEquals("https://example.com/p?a=1&b=2#f", DcFanTeConfig.getLinkFromXG(
                Uri.parse("xg://open?scheme=https&host=example.com&path=/p&a=1&fragment=f&b=2")));
        // With no path or other parameters nothing is appended to the host, and a null Uri gives
        // null.
        assertEquals("https://example.com", DcFanTeConfig.getLinkFromXG(Uri.parse("xg://open?scheme=https&host=example.com")));
        assertNull(DcFanTeConfig.getLinkFromXG(null));
    }
}
