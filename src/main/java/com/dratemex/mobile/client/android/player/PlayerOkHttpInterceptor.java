package com.dratemex.mobile.client.android.player;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.util.URLPathUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles OkHttp responses for player.
 */
@InternalApi
public class PlayerOkHttpInterceptor {

    /**
     * Singleton
     */
    public static final PlayerOkHttpInterceptor sharedInstance = new PlayerOkHttpInterceptor();

    /**
     * One shared interceptor instance; its intercept method keeps no per-request state, so it can
     * serve all calls.
     */
    public final RetryingInterceptor retryInterceptor = new RetryingInterceptor();

    public static PlayerOkHttpInterceptor getInstance() {
        return sharedInstance;
    }

    public Interceptor getInterceptor() {
        return retryInterceptor;
    }

    class RetryingInterceptor implements Interceptor {

        /**
         *  Interceptor on playback responses that does the following
         *
         *  1. Retries failed requests up to 5 times, except 4xx responses and 500 responses
         *  for requests ending with a vtt path
         *  2. Tag sockets/requests for traffic stats
         *
         */
        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Tags sockets opened on this thread with the thread id so their traffic shows up
            // under that tag in TrafficStats.
            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
            Response response = chain.proceed(request);
            // Counts retries only; with the first attempt, at most 6 requests are made.
            int tryCount = 0;

            while (!response.isSuccessful() && tryCount < 5) {
                // return if we have a non-retryable 400 errors, etc.
                int code = response.code();
                // Client errors are returned without retrying.
                if (code >= 400 && code < 500) {
                    return response;
                }

                // return non-retryable 500 responses
                if (response.code() == 500 && URLPathUtil.DEFAULT.isRequestEndingWithVttPath(request)) {
                    return response;
                }

                tryCount++;

                // follow temporary and permanent redirects on retry
                int redirectCode = response.code();
                // On 307 or 308 the next attempt goes to the Location header; an empty or missing
                // header retries the same URL.
                if (redirectCode == 307 || redirectCode == 308) {
                    String location = response.header("Location");
                    if (!TextUtils.isEmpty(location)) {
                        request = request.newBuilder().url(location).build();
                    }
                }

                // The failed response is closed before the next attempt so its connection is
                // released.
                response.close();
                response = chain.proceed(request);
            }

            return response;
        }
    }
}
