package com.obnetia.dchttp.httputil;

import okhttp3.OkHttpClient;

/**
 * Holds the client that the SDK's requests go through.
 */
public class OkHttpUtils {
    private static OkHttpClient mClient;

    public static void initClient(OkHttpClient client) {
        mClient = client;
    }

    public static OkHttpClient getClient() {
        return mClient;
    }
}
