/*
 * Hosts a shared full-screen web view and loads an H5 page chosen at startup. onCreate keeps the
 * window immersive by reposting mHideRunnable whenever system bars change, sets up the shared
 * OkHttp client, attaches the web view and posts the first load, then starts the SDK init request
 * whose reply can switch pages. The page address lives in h5_url: a link carried by the starting
 * intent wins, then the init reply's "h5_link", then the configured JYSL_H5_URL. Pause, resume and
 * destroy are forwarded to the H5WebViewManager singleton, and the back key never closes the
 * activity.
 */
package com.lanveza.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import com.obnetia.dchttp.httputil.Intercepter.RetryIntercepter;
import com.obnetia.dchttp.httputil.OkHttpUtils;
import com.obnetia.dchttp.sdkhttp.DcHttpUtil;
import com.obnetia.dcutil.DcFanTeConfig;
import com.obnetia.dcutil.PlatformConfig;
import com.obnetia.dcutil.ResourcesUtil;
import com.obnetia.dcutil.SharePreferencesHelper;
import com.obnetia.framework.utilsweb.H5WebViewManager;
import com.obnetia.push.DcSdkPushPlugin;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DcActivityweb extends Activity {
	/**
	 * Empty array used only as the monitor for the double-checked creation in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private static Activity instance;
	/**
	 * Created in onCreate, so the visibility listener must not fire before then.
	 */
	private static  Handler sHandler;
	/**
	 * Starts empty; empty means no page chosen yet, which getH5Url and the init callback both
	 * test.
	 */
	private  String h5_url = "";
	private ViewGroup mViewParent;
	/**
	 * Null until initWebview runs and again after onDestroy; lifecycle forwarding checks it before
	 * touching the manager.
	 */
	private ViewGroup h5WebView;
	/**
	 * onCreate overwrites the stored instance with the running activity, so after creation this
	 * returns the live one until onDestroy drops it.
	 */
	public static Activity getInstance(){
		if(instance == null)
		{
			synchronized (lock) {
				if(instance == null)
				{
					instance = new DcActivityweb();
				}
			}
		}
		
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourcesUtil.getLayoutId(this,"dcsdk_web_fullscreen"));

		instance = this;

		DcSdkPushPlugin.initPushSDK(this);
		sHandler=new Handler();

		// Hides the bars once now; the listener below re-hides them each time they come back.
		sHandler.post(mHideRunnable);

		final View decorView = getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {

							sHandler.post(mHideRunnable);

						}
					});
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


		initClient();
		initsdk();

		Uri uri = getIntent().getData();
		// Only set when the activity was started from a link carrying data; gotoWeb then loads its target.
		if (uri != null) {
			Log.d("9130_ft", uri.toString());
			h5_url = DcFanTeConfig.getLinkFromXG(uri);
		}

	}
	/**
	 * On API 19 and later sets immersive-sticky full screen with a stable layout; older versions
	 * only get the navigation bar hidden.
	 */
	Runnable mHideRunnable = new Runnable() {
		public void run() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				int kitKatParams = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				getWindow().getDecorView().setSystemUiVisibility(kitKatParams);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
	};
	/**
	 * Hands the shared OkHttp client to OkHttpUtils; must run before any request made through that
	 * utility.
	 */
	public  void initClient() {
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				//设置OKhttp重试次数
				.addInterceptor(new RetryIntercepter(5)).connectTimeout(60, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				//设置请求端缓存10分钟
				.addNetworkInterceptor(new Interceptor() {
					// Rewrites every network response's Cache-Control header to max-age=600 (10 *
					// 60 seconds), whatever the server sent.
					@Override
					public Response intercept(Chain chain) throws IOException {
						Response originalResponse = chain.proceed(chain.request());
						return originalResponse.newBuilder()
								.header("Cache-Control", "max-age=" + 10 * 60)
								.build();
					}
				})
				.build();

		OkHttpUtils.initClient(mOkHttpClient);
	}
	public String getH5Url()
	{
		// Reads the configured URL, defaulting to empty, only while no push link or init reply set h5_url.
		if (h5_url.equals(""))
			h5_url =  PlatformConfig.getInstance().getData("JYSL_H5_URL", "");
		return h5_url;
	}
	/**
	 * Runs at most once per activity: the early return keeps a second call from adding the web
	 * view twice.
	 */
	private void initWebview()
	{

		if(h5WebView != null)
			return;
		mViewParent = findViewById(ResourcesUtil.getViewID(this,"full_web_webview"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		params.height= FrameLayout.LayoutParams.MATCH_PARENT;
		if(h5WebView == null)
			h5WebView = H5WebViewManager.getInstance().getWebView(this, true);
		h5WebView.setLayoutParams(params);

		// A translucent window format lets the web content draw over the window background.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		H5WebViewManager.getInstance().getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

		mViewParent.addView(h5WebView, params);
		// Must follow addView, since gotoWeb posts its load through the manager's view.
		gotoWeb();
	}
	/**
	 * Builds the web view first so the success callback can find h5WebView set and reload it
	 * directly.
	 */
	private void initsdk() {
		if(mViewParent == null)
			initWebview();
		DcHttpUtil.init(new DcHttpUtil.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject object) {
				try {
					// A missing "h5_link" sets the URL to empty. A push link that opened the activity stays.
					if (getIntent().getData() == null)
						h5_url = object.has("h5_link") ? object.getString("h5_link") : "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply's page replaces the configured one.
				if (h5WebView != null && !h5_url.equals("") && getIntent().getData() == null)
					H5WebViewManager.getInstance().loadUrl(h5_url);
				// Marks init as done by storing "0" under DcFanTeData/DcfanteInstall;
				// DcFanTeConfig.loadConfig reads this flag to decide which channel id to keep.
				SharePreferencesHelper.getInstance().setCommonPreferences(DcActivityweb.this,
						Context.MODE_PRIVATE, "DcFanTeData", "DcfanteInstall", "0");
				Log.d("fante","init success h5_url= "+h5_url);
			}

			@Override
			public void onFaile(String str) {
				Log.d("fante","init faile");
			}
		});


	}
	/**
	 * The load is posted, so it runs after onCreate returns, by which time any link from the
	 * intent is already in h5_url.
	 */
	private void gotoWeb()
	{
		H5WebViewManager.getInstance().getView().post(new Runnable() {
			@Override
			public void run() {
				try {
					H5WebViewManager.getInstance().loadUrl(getH5Url());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		if (h5WebView != null) {
			H5WebViewManager.getInstance().onPause();
		}
		super.onPause();

	}

	@Override
	protected void onResume() {

		if (h5WebView != null) {

			H5WebViewManager.getInstance().onResume();

		}
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Loading an empty document and clearing history before destroy drops the old page from
		// the shared manager.
		if (h5WebView != null) {
			H5WebViewManager.getInstance().loadDataWithBaseURL(null, "", "text/html",
					"utf-8", null);
			H5WebViewManager.getInstance().clearHistory();
			H5WebViewManager.getInstance().destroy();
			h5WebView = null;
		}
		// Only clears the static reference if it still points here, so a newer instance created in
		// the meantime stays registered.
		if (instance == this)
			instance = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			// 判断当前是否为横屏
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				int orientation = this.getResources().getConfiguration().orientation;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 返回键被拦截，不关闭页面
	@Override
	public void onBackPressed() {
		if (H5WebViewManager.getInstance().getView() != null) {
			// Both branches return without calling super, so back neither finishes the activity
			// nor navigates the page.
			if (H5WebViewManager.getInstance().canGoBack()) {
				return;
			}
		}
		return ;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returning true consumes the key so the system does no default back handling.
			onBackPressed();
			return true;
		}else{ 
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
