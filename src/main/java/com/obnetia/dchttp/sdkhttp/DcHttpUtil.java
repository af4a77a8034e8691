/*
 * Posts the four config ids as a form to JYSL_URL through the client OkHttpUtils holds, which
 * initClient must have set before init runs, and reports the outcome on the main thread. A URL
 * that Request.Builder rejects fails at once on the caller's thread. A network error, a non-2xx
 * answer or a body that is not a JSON object reaches onFaile. Only a 2xx answer whose body parses
 * as a JSON object reaches onSuccess.
 */
package com.obnetia.dchttp.sdkhttp;

import android.os.Handler;
import android.os.Looper;

import com.obnetia.dchttp.httputil.OkHttpUtils;
import com.obnetia.dcutil.DcFanTeConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's init request to the game's server and answers on the main thread.
 */
public class DcHttpUtil {

    public interface SuccessCallback {
        void onSuccess(JSONObject object);

        void onFaile(String str);
    }

    public static void init(final SuccessCallback callback) {
        // The handler is bound to the main looper, so callbacks run on the main thread whatever
        // thread calls init and whatever thread OkHttp answers on.
        final Handler handler = new Handler(Looper.getMainLooper());
        FormBody body = new FormBody.Builder()
                .add("gameid", DcFanTeConfig.JYSL_GAMEID)
                .add("partnerid", DcFanTeConfig.JYSL_PARTNERID)
                .add("ctype", DcFanTeConfig.JYSL_CTYPE)
                .add("channelid", DcFanTeConfig.JYSL_CHANNEL_ID)
                .build();
        Request request;
        try {
            request = new Request.Builder().url(DcFanTeConfig.JYSL_URL).post(body).build();
        } catch (IllegalArgumentException e) {
            callback.onFaile(e.getMessage());
            return;
        }
        DcLogUtil.d("init: " + DcFanTeConfig.JYSL_URL);
        // enqueue returns at once; the call and the client's interceptors run on OkHttp's own
        // threads, and then onFailure or onResponse is called.
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // toString keeps the exception's class as well as its message.
                        callback.onFaile(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // object stays null unless the status is 2xx and the body parses, and a null
                // object picks the failure branch below.
                JSONObject object = null;
                String reason;
                try {
                    String text = response.body().string();
                    // reason is set before parsing, so a non-2xx answer fails with its code and
                    // body, e.g. a 500 with body oops gives "HTTP 500: oops"; a parse or read
                    // error replaces it with the exception's message.
                    reason = "HTTP " + response.code() + ": " + text;
                    if (response.isSuccessful()) {
                        object = new JSONObject(text);
                    }
                } catch (JSONException | IOException e) {
                    // A body that breaks off while read fails the call too, rather than reaching neither callback.
                    reason = e.getMessage();
                } finally {
                    // Closing in finally frees the connection even when reading or parsing throws.
                    response.close();
                }
                // Copied into finals because the anonymous Runnable can only capture effectively
                // final locals.
                final JSONObject result = object;
                final String error = reason;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFaile(error);
                        }
                    }
                });
            }
        });
    }
}
