package com.lanveza.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obnetia.dchttp.sdkhttp.DcHttp;
import com.obnetia.dcutil.SharePreferencesHelper;
import com.obnetia.framework.utilsweb.H5WebViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as Android's host would do it: mvn -q test -Dtest=Launch -Drobolectric.logging=stdout
 * [-Dlink=...]. Not a test: surefire's default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String link = System.getProperty("link");
		if (link != null && !link.isEmpty()) {
			intent.setData(Uri.parse(link));
		}
		ActivityController<DcActivityweb> controller = Robolectric.buildActivity(DcActivityweb.class, intent).setup();
		DcActivityweb activity = controller.get();
		long deadline = System.currentTimeMillis() + 30000;
		// The same wait as DcActivitywebTest's launch helper, with a longer deadline and sleep.
		while (ShadowLog.getLogsForTag("fante").isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		WebView webView = H5WebViewManager.getInstance().getView();
		System.out.println("loaded URL: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("system UI flags: 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
		System.out.println("screen kept on: " + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
		System.out.println("channel id: " + DcHttp.getChannelId(activity));
		// (unset) as the default shows a mark that was never written.
		System.out.println("DcfanteInstall: " + SharePreferencesHelper.getInstance().getCommonPreferences(activity,
				Context.MODE_PRIVATE, "DcFanTeData", "DcfanteInstall", "(unset)"));
		// The full lifecycle runs so the last line shows whether destroy dropped the web view;
		// null is expected.
		controller.pause().resume().pause().stop().destroy();
		System.out.println("destroyed; web view held: " + H5WebViewManager.getInstance().getView());
	}
}
