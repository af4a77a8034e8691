package com.obnetia.dchttp.httputil.Intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a call that failed with an IOException or a non-2xx answer up to maxRetry more times,
 * then returns the last answer or throws the last error.
 */
public class RetryIntercepter implements Interceptor {
    public int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Counted per call, so concurrent calls don't share retries.
        int retryNum = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || retryNum >= maxRetry) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (retryNum >= maxRetry) {
                    throw e;
                }
            }
            retryNum++;
        }
    }
}
