package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a User-Agent header to every request and, only for hosts matching the configured SAPI
 * prefix, adds cookie, consent and axids headers plus a Latency header on the response.
 */
@InternalApi
public class SapiHttpInterceptor implements Interceptor {
    private final SapiMediaItemProviderConfig mConfig;
    private Location location;
    private static final String TAG = SapiHttpInterceptor.class.getSimpleName();

    /**
     * SapiHttpInterceptor constructor.
     *
     * @param config   SapiMediaItemProviderConfig configuration instance.
     */
    public SapiHttpInterceptor(SapiMediaItemProviderConfig config) {
        mConfig = config;
    }


    /**
     * Helper function to get base64 encoded strings.
     *
     * @param inputString String to encode.
     * @return encoded string.
     */
    private String getBase64EncodedString(String inputString) {
        byte[] data;
        data = inputString.getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the output on one line, since a line break inside a header value would
        // make the header invalid.
        return Base64.encodeToString(data, Base64.NO_WRAP).trim();
    }

    /**
     * Get Consent Record(cr) version.
     *
     * @return consent record version.
     */
    private String getConsentRecordVersion() {
        return "0";
    }

    /**
     * Generate data-context string as "v=$VERSION,cr=$CR"
     * where
     * v=Consent Record(cr) version
     * cr=GDPR consent.
     *
     * @return data-context string.
     */
    private String getDataContext(String gdprConsent) {
        // Get cr.
        String cr = getBase64EncodedString(gdprConsent);
        // Get version.
        String version = getConsentRecordVersion();
        // Example: version "0" and consent bytes encoded as "YWJj" give "v=0,cr=YWJj".
        return "v=" + version + ",cr=" + cr;
    }

    /**
     * Get the uuid from the last path segment of the url, without its extension.
     *
     * @param url request url.
     * @return uuid, or null if the url has no path segments.
     */
    private String getUUid(HttpUrl url) {
        List<String> pathSegments = url.pathSegments();
        if (pathSegments != null && !pathSegments.isEmpty()) {
            String lastSegment = pathSegments.get(pathSegments.size() - 1);
            // Only the part before the first dot is kept, so "abc.json" gives "abc" and "a.b.c"
            // gives "a".
            return lastSegment.contains(".") ? lastSegment.split("\\.")[0] : lastSegment;
        }
        return null;
    }

    /**
     * Get the uuid from the "videoId" query parameter of the url.
     *
     * @param url request url.
     * @return uuid, or null if the url is null.
     */
    private String getUUidW3s(HttpUrl url) {
        if (url != null) {
            return url.queryParameter("videoId");
        }
        return null;
    }


    /**
     * SAPI request.
     *
     * @param chain is the chain of the request to be intercepted.
     * @return response returns the SAPI response.
     * @throws IOException If the request cannot be executed due to cancellation, a connectivity
     *                     problem or timeout.
     */
    @Override
    public Response intercept(Chain chain)
        throws IOException {
        Request request = chain.request();
        // Uses the form "release; model; device", which fills the first placeholder of the
        // configured user agent format.
        final String model = Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + Build.DEVICE;

        // Set User-Agent header.
        String userAgent = String.format(mConfig.getNewSapiUserAgent(),
            model,
            isSmartPhone(mConfig.getDevType()) ? "Mobile" : "");
        Request.Builder newRequest = request.newBuilder().header("User-Agent", userAgent);

        // Tags this thread's sockets with the thread id, so traffic can be grouped per thread in
        // network statistics.
        TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());

        // Set cookie headers only while making SAPI requests.
        if (request.url().host().startsWith(mConfig.getSapiHostNamePrefix())) {
            // Set data-context if GDPR consent is provided.
            String gdprConsent = mConfig.getGdprConsent();

            // Set Cookie header.
            newRequest.addHeader("Cookie", mConfig.getCookieHeader());

            // Data-Context is sent only when consent is non-empty; a null or "" consent leaves the
            // header out.
            if (!TextUtils.isEmpty(gdprConsent)) {
                // Set data-context.
                String dataContext = getDataContext(gdprConsent);
                newRequest.addHeader("Data-Context", dataContext);
            }

            // Set axid.
            String axidJson = mConfig.getCurrentAxidsJsonString();
            // The axids JSON is sent Base64 encoded so that quotes and braces can travel in a
            // header value.
            if (!TextUtils.isEmpty(axidJson)) {
                newRequest.addHeader("axids",
                    getBase64EncodedString(axidJson));
            }

            Request newAuthenticatedRequest = newRequest.build();
            long startTime = SystemClock.elapsedRealtime();
            // Latency is wall time around proceed, counting the network call and any later
            // interceptors, in milliseconds from elapsedRealtime, which does not jump when the
            // clock is changed.
            Response response = chain.proceed(newAuthenticatedRequest);
            long endTime = SystemClock.elapsedRealtime();
            return response.newBuilder().header("Latency",
                Long.toString(endTime - startTime)).build();
        }

        // Requests to other hosts get only the User-Agent header and no Latency header.
        return chain.proceed(newRequest.build());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Function to check device type - smartphone or tablet.
     *
     * @return true if smartphone.
     */
    private boolean isSmartPhone(String devType) {
        // Any devType containing "tablet" counts as a tablet; the rest, including "", count as
        // smartphones. A null devType throws.
        return !devType.contains("tablet");
    }
}
