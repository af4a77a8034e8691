package com.obnetia.framework.utilsweb;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Holds the app's one H5 web view.
 */
public class H5WebViewManager {
    private static H5WebViewManager instance;
    private static byte[] lock = new byte[0];
    private WebView webView;

    private H5WebViewManager() {
    }

    public static H5WebViewManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new H5WebViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Makes a web view on the activity when isNew is true or none is held, and returns the held one.
     */
    public WebView getWebView(Activity activity, boolean isNew) {
        if (isNew || webView == null) {
            webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Pages open inside the web view rather than in a browser.
            webView.setWebViewClient(new WebViewClient());
        }
        return webView;
    }

    public WebView getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * Destroys the web view and forgets it, so the next activity gets a fresh one.
     */
    public void destroy() {
        webView.destroy();
        webView = null;
    }
}
