/*
 * Robolectric tests that start DcActivityweb with JYSL_URL pointed at a local MockWebServer and
 * check the page it loads, its window flags, the init request body, the install mark, push
 * registration, the client's cache header and how lifecycle calls reach the shared web view. Each
 * test goes through launch, which queues the given responses, builds the activity and runs the
 * main looper until a log under the tag fante appears or 20 seconds pass.
 */
package com.lanveza.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.huawei.hms.push.HmsMessaging;
import com.obnetia.dchttp.httputil.OkHttpUtils;
import com.obnetia.dcutil.DcFanTeConfig;
import com.obnetia.dcutil.SharePreferencesHelper;
import com.obnetia.framework.utilsweb.H5WebViewManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DcActivitywebTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own server, which tearDown
	 * shuts down.
	 */
	private final MockWebServer server = new MockWebServer();
	/**
	 * A field, so a test can set data on it before launch builds the activity with it.
	 */
	private final Intent intent = new Intent();

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/** Launches against the mock server and waits for the init reply, so that none is left to a later test. */
	private ActivityController<DcActivityweb> launch(MockResponse... responses) throws Exception {
		// Cleared first so the wait below ends only on this launch's fante log;
		// initFailsAfterRetriesAndOnNonJson launches twice and reads get(0) each time.
		ShadowLog.clear();
		for (MockResponse response : responses) {
			server.enqueue(response);
		}
		// url() also starts the server on a free local port.
		DcFanTeConfig.JYSL_URL = server.url("/init").toString();
		ActivityController<DcActivityweb> controller = Robolectric.buildActivity(DcActivityweb.class, intent).setup();
		long deadline = System.currentTimeMillis() + 20000;
		// The reply comes on OkHttp's threads and is posted to the main looper, which Robolectric
		// runs only when idled, so the loop idles and sleeps until the fante log shows the init
		// outcome was handled.
		while (ShadowLog.getLogsForTag("fante").isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return controller;
	}

	/**
	 * A null default, so null means the mark was never written.
	 */
	private static String install(Context context) {
		return SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE,
				"DcFanTeData", "DcfanteInstall", null);
	}

	@Test
	public void startShowsConfiguredPageFullScreen() throws Exception {
		// The empty MockResponse body does not parse as JSON, so init fails and this configured
		// URL is the page expected to stay loaded.
		DcFanTeConfig.getInstance().setConfig("JYSL_H5_URL", "http://127.0.0.1/game");
		DcActivityweb activity = launch(new MockResponse()).get();
		WebView webView = H5WebViewManager.getInstance().getView();
		// The web view must sit in the view whose id resolves from the name full_web_webview.
		assertEquals(activity.findViewById(activity.getResources().getIdentifier("full_web_webview", "id",
				activity.getPackageName())), webView.getParent());
		assertEquals(DcFanTeConfig.getInstance().getConfig("JYSL_H5_URL"), shadowOf(webView).getLastLoadedUrl());
		// Only these three bits are masked, so other system UI flags do not affect the check.
		int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void initRequestSendsIdsAndMarksInstall() throws Exception {
		DcActivityweb activity = launch(new MockResponse().setBody("{\"h5_link\":\"http://127.0.0.1/h5\"}")).get();
		// The ids appear in the order DcHttpUtil adds them; 9130 and 1001 are the asset values
		// DcFanTeConfigTest checks.
		assertEquals("gameid=9130&partnerid=1&ctype=2&channelid=1001", server.takeRequest().getBody().readUtf8());
		// A successful init leaves DcfanteInstall at "0".
		assertEquals("0", install(activity));
		assertEquals("http://127.0.0.1/h5", shadowOf(H5WebViewManager.getInstance().getView()).getLastLoadedUrl());
	}

	@Test
	public void pushLinkPageStaysAfterInitReply() throws Exception {
		intent.setData(Uri.parse("xg://open?scheme=http&host=127.0.0.1&path=/news"));
		launch(new MockResponse().setBody("{\"h5_link\":\"http://127.0.0.1/h5\"}"));
		assertEquals("http://127.0.0.1/news", shadowOf(H5WebViewManager.getInstance().getView()).getLastLoadedUrl());
	}

	@Test
	public void initFailsAfterRetriesAndOnNonJson() throws Exception {
		// Six error answers are queued for the six requests the count below expects before the
		// failure reaches the activity.
		MockResponse error = new MockResponse().setResponseCode(500);
		DcActivityweb activity = launch(error, error, error, error, error, error).get();
		assertEquals(6, server.getRequestCount());
		assertEquals("init faile", ShadowLog.getLogsForTag("fante").get(0).msg);
		// The second launch reuses this test's server: a 200 answer whose body is not JSON must
		// fail too.
		launch(new MockResponse().setBody("not json"));
		assertEquals("init faile", ShadowLog.getLogsForTag("fante").get(0).msg);
		// Read after both failures: neither may write the install mark.
		assertNull(install(activity));
	}

	@Test
	public void clientMarksAnswersCacheable() throws Exception {
		// The first response answers init and the second the direct call below; an empty
		// MockResponse has no Cache-Control header, so the header checked must come from the
		// client.
		launch(new MockResponse().setBody("{}"), new MockResponse());
		assertEquals("max-age=600", OkHttpUtils.getClient().newCall(new Request.Builder().url(server.url("/")).build())
				.execute().header("Cache-Control"));
	}

	@Test
	public void pushRegistersOnlyWhenConfigured() throws Exception {
		// The stubs keep their values in statics, so they are reset before the first launch, which
		// runs with the flags as loaded, both off as DcFanTeConfigTest checks.
		MiPushClient.appId = null;
		HmsMessaging.pushOn = false;
		launch(new MockResponse());
		assertNull(MiPushClient.appId);
		assertFalse(HmsMessaging.pushOn);
		// The fields are set directly, so the second launch is expected to register with exactly
		// these values.
		DcFanTeConfig.JYSL_PLUG_APPID_XiaoMi = "mi-id";
		DcFanTeConfig.JYSL_PLUG_APPKEY_XiaoMi = "mi-key";
		DcFanTeConfig.JYSL_PLUG_XiaoMi_PUSH__OPEN = true;
		DcFanTeConfig.JYSL_PLUG_HuaweiPush_OPEN = "1";
		launch(new MockResponse());
		assertEquals("mi-id", MiPushClient.appId);
		assertEquals("mi-key", MiPushClient.appKey);
		assertTrue(HmsMessaging.pushOn);
	}

	@Test
	public void lifecycleReachesWebViewAndBackIsConsumed() throws Exception {
		ActivityController<DcActivityweb> controller = launch(new MockResponse());
		WebView webView = H5WebViewManager.getInstance().getView();
		// Pause and resume must reach the held web view's onPause and onResume.
		controller.pause().resume();
		assertTrue(shadowOf(webView).wasOnPauseCalled());
		assertTrue(shadowOf(webView).wasOnResumeCalled());
		// true from onKeyDown means back was consumed, and the activity must not start finishing.
		assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(controller.get().isFinishing());
		// Destroying the activity must destroy the web view and leave the manager holding none.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(webView).wasDestroyCalled());
		assertNull(H5WebViewManager.getInstance().getView());
	}
}
