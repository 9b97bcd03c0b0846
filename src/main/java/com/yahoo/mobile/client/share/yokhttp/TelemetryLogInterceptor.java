/*
 * Sends each request through the OkHttp chain and retries while responses are unsuccessful,
 * logging one telemetry event per attempt with latency, status, body length, retry count, network
 * type and foreground state. Only the application context is stored, and it is used to look up the
 * network type.
 */
package com.yahoo.mobile.client.share.yokhttp;

import android.content.Context;
import android.os.SystemClock;

import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.analytics.OathAnalyticsUtils;
import com.quatador.mobile.analytics.TelemetryParamMap;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TelemetryLogInterceptor implements Interceptor {
    public final Context appContext;
    public final int maxRetries;

    public TelemetryLogInterceptor(Context context, int maxRetries) {
        this.appContext = context.getApplicationContext();
        this.maxRetries = maxRetries;
    }

    public static TelemetryLogInterceptor create(Context context, int maxRetries) {
        return new TelemetryLogInterceptor(context, maxRetries);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        Request request = chain.request();

        // The do-while always makes at least one attempt, and maxRetries caps the total number of
        // attempts rather than the extra ones: with 3 and every response failing, attempts run
        // with retryCount 0, 1 and 2, and the third failed response is returned.
        int retryCount = 0;
        do {
            if (response != null) {
                // close OkHttp body remaining b/w each retry
                response.body().close();
                // A fresh copy of the same request is built for the next attempt.
                request = request.newBuilder().build();
            }

            // Elapsed realtime gives a monotonic duration for the latency, while wall-clock time
            // stamps when the attempt started.
            long startTimeRealTime = SystemClock.elapsedRealtime();
            long startTimeWallMs = System.currentTimeMillis();
            boolean isAppForegrounded = OathAnalytics.isAppForeground();
            String networkType = appContext != null ? OathAnalyticsUtils.getNetworkType(appContext) : "unknown";

            response = chain.proceed(request);
            long totalLatencyMs = SystemClock.elapsedRealtime() - startTimeRealTime;
            String urlStr = request.url().toString();

            // OkHttp reports contentLength as -1 when the body length is unknown, and a missing
            // body is logged as 0 bytes.
            OathAnalytics.logTelemetry("okhttp", urlStr, totalLatencyMs, response.code(),
                    TelemetryParamMap.withDefaults()
                            .startTime(startTimeWallMs)
                            .bytesReceived(response.body() != null ? response.body().contentLength() : 0L)
                            .numberOfRetries(retryCount)
                            .networkType(networkType)
                            .isAppForeground(isAppForegrounded)
            );

            // A 2xx response ends the loop at once and is returned with its body still open.
            if (response.isSuccessful()) {
                break;
            }

            retryCount++;
        } while (retryCount < maxRetries);

        return response;
    }
}
