/*
 * Sends single events straight to a beacon host as an HTTPS GET, outside the buffered pipeline.
 * When the network is unreachable or every attempt fails, it falls back to the normal logEvent
 * path. Each public entry point queues a Runnable on this actor, so constructor setup,
 * forceRefresh initialization, cookie updates and sends run one at a time and share the fields
 * without locks. forceRefresh is expected before sending: until it runs, geoHost and userAgent are
 * null and samplingValue is 0.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13NFactory;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DeviceData;
import com.yahoo.uda.yi13n.internal.ReachabilityData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * This class is wrapper around log direct.
 */
public class LogDirect extends Actor implements BCookieProvider.OnCookieChangeObserver {
    public static final String TAG = "LogDirect";
    public ReachabilityDataProvider reachabilityProvider;
    public BCookieProvider cookieProvider;
    public AppDataProvider appDataProvider;
    public DeviceDataProvider deviceDataProvider;
    public VNodeDataProvider vNodeDataProvider;
    public Properties properties;

    // gsqno is unique per logging call when using logDirect.
    public long gsqno = 1L;
    /**
     * Application space id from the appspid property. It is sent as s whenever an event has no
     * space id of its own.
     */
    public long appSpid;
    public String userAgent;
    /**
     * Default beacon host, set by forceRefresh. A non-empty per-call geoHost argument takes
     * precedence.
     */
    public String geoHost;
    /**
     * Fetched lazily from cookieProvider on the first send and replaced by onCookieChanged.
     */
    public CookieData cookieData;
    public boolean initialized = false;
    /**
     * Set from vNodeDataProvider. An event is sent only when its samplingLevel is greater than
     * this value.
     */
    public int samplingValue = 0;


    public LogDirect(final QueueBase queue,
              final ReachabilityDataProvider reachabilityProvider,
              final BCookieProvider cookieProvider,
              final AppDataProvider appDataProvider,
              final DeviceDataProvider deviceDataProvider,
              final VNodeDataProvider vNodeDataProvider,
              final Properties properties,
              final Context context) {
        super(TAG, queue);
        new HashMap<>();
        runAsync(new Runnable() {
            @Override
            public void run() {
                LogDirect.this.reachabilityProvider = reachabilityProvider;
                LogDirect.this.cookieProvider = cookieProvider;
                LogDirect.this.appDataProvider = appDataProvider;
                LogDirect.this.deviceDataProvider = deviceDataProvider;
                LogDirect.this.vNodeDataProvider = vNodeDataProvider;
                LogDirect.this.properties = properties;
                // Long.parseLong throws inside this queued runnable when appspid is missing or not
                // numeric. The providers above are already stored by then, but appSpid keeps its
                // default 0.
                LogDirect.this.appSpid = Long.parseLong(properties.getProperty("appspid"));
            }
        });
    }

    /**
     * Public send with a per-call beacon host. A space id of 0 is passed, so appSpid is sent as s,
     * and a failure falls back to logEvent.
     */
    public void logDirectEvent(final String event, final PageParams pageParams, final JSONObject contentAttributes,
                        final int samplingLevel, final int t, final int ms, final String geoHost) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                sendEvent(LogDirect.this, 0, appSpid, event, pageParams, contentAttributes, t, ms, samplingLevel, geoHost, false);
            }
        });
    }

    /**
     * Same as the overload above, but always uses the geoHost chosen by forceRefresh.
     */
    public void logDirectEvent(final String event, final PageParams pageParams, final JSONObject contentAttributes,
                        final int samplingLevel, final int t, final int ms) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                sendEvent(LogDirect.this, 0, appSpid, event, pageParams, contentAttributes,
                        t, ms, samplingLevel, null, false);
            }
        });
    }

    /**
     * Runs on the actor queue, in this order: sampling check, reachability check, URL build,
     * cookie headers, a GET with up to three attempts, then fallback on failure. contentAttributes
     * must be non-null because its keys are iterated unguarded; pageParams may be null.
     */
    public static void sendEvent(LogDirect direct, long spaceId, long appSpid, String event, PageParams pageParams,
                                  JSONObject contentAttributes, int t, int ms, int samplingLevel,
                                  String geoHost, boolean internalUse) {
        // Example: with samplingValue 30, an event at samplingLevel 20 or 30 is dropped and one at
        // 50 is sent. While samplingValue is still 0, any level above 0 passes.
        if (direct.samplingValue >= samplingLevel) {
            Logger.d(TAG, "Not sampled! Event will not be sent!");
            return;
        }

        ReachabilityData reachabilityData = (ReachabilityData) direct.reachabilityProvider.getData();
        if (!reachabilityData.mIsNetworkReachable) {
            // Without a network no request is made, and gsqno is not advanced for this event.
            fallbackLog(spaceId, appSpid, event, pageParams, geoHost, internalUse);
            return;
        }

        Uri.Builder Uribuilder = new Uri.Builder();

        // Check if geoHost is set for this logDirect event.
        if (!Utils.isEmpty(geoHost)) {
            Uribuilder.scheme("https").encodedAuthority(geoHost).appendPath("p");
        } else {
            Uribuilder.scheme("https").encodedAuthority(direct.geoHost).appendPath("p");
        }

        if (spaceId == 0) {
            // Use appSpid as spaceId when spaceId is unknown.
            Uribuilder.appendQueryParameter("s", Long.toString(appSpid));
        } else {
            // A known space id goes in s and the app id travels separately, so spaceId 42 with
            // appSpid 7 gives s=42&_appsid=7.
            Uribuilder.appendQueryParameter("s", Long.toString(spaceId));
            Uribuilder.appendQueryParameter("_appsid", Long.toString(appSpid));
        }

        // The same t value is sent as both t and _ts.
        Uribuilder.appendQueryParameter("t", Integer.toString(t));
        Uribuilder.appendQueryParameter("_ts", Integer.toString(t));
        Uribuilder.appendQueryParameter("_ms", Integer.toString(ms));

        // Construct params object
        Iterator<?> keyIterator = contentAttributes.keys();
        // Caller attributes are appended first. Pairs that fail the ULT key or value checks are
        // dropped without notice.
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            // outcm is reserved because it is filled from a pageParams _E value below.
            if (key != null && key.equals("outcm")) {
                Logger.e(TAG, "YI13N ERROR: Invalid page parameter key: outcm. User should never use the key outcm");
                continue;
            }
            String value = contentAttributes.optString(key);
            if (Utils.isValidULTKey(key) && Utils.isValidULTValue(value)) {
                Uribuilder.appendQueryParameter(key, value);
            }
        }

        // Construct pageParams
        // Append additional parameters to our page parameters
        if (pageParams != null) {
            JSONObject jsonParams = pageParams.toJSONObject();
            keyIterator = jsonParams.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                String value = jsonParams.optString(key);
                if (Utils.isValidULTKey(key) && Utils.isValidULTValue(value)) {
                    // "_E" is also sent as outcm
                    if ("_E".equals(key)) {
                        // For example, an _E of "click" produces outcm=click followed by _E=click.
                        Uribuilder.appendQueryParameter("outcm", value);
                    }
                    Uribuilder.appendQueryParameter(key, value);
                }
            }
        }

        if (direct.cookieData == null) {
            // The cookies are cached on the instance, and only a non-null onCookieChanged replaces
            // them later.
            direct.cookieData = direct.cookieProvider.getCookieData();
        }

        // Wrap eventParams together with appData
        PageParams finalParams = new PageParams();

        // Transfer params from the cookies, plus reachability, device, app data and properties,
        // are collected into a fresh PageParams. It is validated and then appended last.
        Utils.addToPageParams(finalParams, Utils.createTransferParams(direct.cookieData, -1L));
        Utils.addToPageParams(finalParams, (ReachabilityData) direct.reachabilityProvider.getData(),
                (DeviceData) direct.deviceDataProvider.getData(), (AppData) direct.appDataProvider.getData(),
                direct.properties, -1L);
        // One number per call that gets this far: the first sent event gets _gsqno=1 and the next
        // 2. Increments happen on the actor queue, so two sends cannot read the same value.
        finalParams.addPair("_gsqno", direct.gsqno);
        direct.gsqno = direct.gsqno + 1;

        if (!Utils.isEmpty(event)) {
            finalParams.addPair("_E", event);
        }

        // validate event parameters
        finalParams.validate();
        JSONObject allParams = finalParams.toJSONObject();

        // Unlike the earlier loops, these pairs are appended without the ULT checks.
        keyIterator = allParams.keys();
        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            String value = allParams.optString(key);
            Uribuilder.appendQueryParameter(key, value);
        }

        Logger.d(TAG, "URL Preparation done for logDirect");
        // get cookies
        final String X_YDI = direct.cookieData.deviceId;
        final String X_YT;

        CookieStore cookieTest = direct.cookieData.cookieStore;

        boolean hasY = false;
        boolean hasT = false;
        // Cookie names are matched case-insensitively against Y and T.
        for (HttpCookie cookie : cookieTest.getCookies()) {
            if (cookie.getName().equalsIgnoreCase("Y")) {
                hasY = true;
            }
            if (cookie.getName().equalsIgnoreCase("T")) {
                hasT = true;
            }
        }

        // X-YT encodes which of the two are present: Y only gives 1, T only 2, both 3, neither 0.
        if (hasY && !hasT) {
            X_YT = "1";
        } else if (!hasY && hasT) {
            X_YT = "2";
        } else if (hasY && hasT) {
            X_YT = "3";
        } else {
            X_YT = "0";
        }

        // The cookie header is generated against the finished URL, after every query parameter has
        // been appended.
        final String mCookieString = BCookieProviderFactory.generateCookieHeader(cookieTest, Uri.parse(Uribuilder.build().toString()));
        Logger.d(TAG, "Cookies Preparation done for logDirect");

        final String event_url = Uribuilder.build().toString();

        Logger.d(TAG, "LogDirect URL : " + event_url);

        // Three attempts in total. postToGeo returns 200 only on success and 0 once every attempt
        // has failed.
        int errorCode = direct.postToGeo(3, event_url, mCookieString, X_YDI, X_YT);

        // Any non-200 result, including 0 from exhausted retries, triggers the same fallback as an
        // unreachable network.
        if (errorCode != 200) {
            fallbackLog(spaceId, appSpid, event, pageParams, geoHost, internalUse);
        }
    }

    /**
     * Re-logs the event through YI13NFactory.getDefault().logEvent, tagged with _fallback 1 and an
     * _err_rs reason. A non-empty geoHost is kept as logDirectHostName.
     */
    public static void fallbackLog(long spaceId, long appSpid, String event, PageParams pageParams,
                                    String geoHost, boolean internalUse) {
        // Internal events are dropped here, so the library's own reports are not routed into the
        // normal pipeline.
        if (internalUse) {
            return;
        }
        PageParams fallbackPageParams = new PageParams();
        if (!Utils.isEmpty(geoHost)) {
            fallbackPageParams.addPair("logDirectHostName", geoHost);
        }
        // Mirrors sendEvent: a space id of 0 becomes appSpid, otherwise appSpid is attached as
        // _appsid.
        if (spaceId == 0) {
            spaceId = appSpid;
        } else {
            fallbackPageParams.addPair("_appsid", new Long(appSpid));
        }

        fallbackPageParams.addPair("_err_rs", "LogDirect network unreachable");

        fallbackPageParams.addPair("_fallback", 1);

        // Append additional parameters to our page parameters
        Utils.addToPageParams(fallbackPageParams, pageParams);

        Logger.d(TAG, "LogDirect fails due to network reason. Fallback to use normal logEvent");
        // A failure of the fallback itself is logged and swallowed, so sendEvent does not throw
        // from here.
        try {
            YI13NFactory.getDefault().logEvent(spaceId, event, fallbackPageParams);
        } catch (Exception e) {
            Logger.e(TAG, "Fallback log event failed");
        }
    }

    /**
     * Sends one GET and, on any status other than 200, calls itself with trial minus one. A trial
     * of 3 means at most three requests and a recursion depth of three. Returns 200 on success, or
     * 0 once trial reaches 0.
     */
    public final int postToGeo(int trial, String event_url, String mCookieString, String X_YDI, String X_YT) {
        if (trial == 0) {
            return 0;
        }

        Logger.d(TAG, "Try " + Integer.toString(trial) + " times to send data to geo");

        int statusCode = 0;
        String statusMsg = "";
        HttpsURLConnection urlConnection = null;

        Scanner s = null;
        try {
            URL url = new URL(event_url);
            urlConnection = (HttpsURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            urlConnection.setDoInput(true);
            // Read timeout of 10000 ms.
            urlConnection.setReadTimeout(5000 * 2);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("User-Agent", userAgent);
            urlConnection.setRequestProperty("X-GUC", "1");
            urlConnection.setRequestProperty("X-YT", X_YT);
            if (!Utils.isEmpty(X_YDI)) {
                urlConnection.setRequestProperty("X-YDI", X_YDI);
                Logger.d(TAG, "X_YDI is set to " + X_YDI);
            }
            if (!Utils.isEmpty(mCookieString)) {
                urlConnection.setRequestProperty("Cookie", mCookieString);
            }

            urlConnection.connect();

            statusCode = urlConnection.getResponseCode();
            StringBuilder builder = new StringBuilder();

            // The body is read only for the debug log below. A non-200 response is read from the
            // error stream.
            if (statusCode == 200) {
                s = new Scanner(urlConnection.getInputStream());
            } else {
                s = new Scanner(urlConnection.getErrorStream());
            }

            while (s.hasNextLine()) {
                builder.append(s.nextLine());
            }
            statusMsg = builder.toString();
            urlConnection.disconnect();
            s.close();

        } catch (Exception e) {
            // statusCode keeps any value already read, so a failure while reading a 200 body still
            // counts as success. A failure before the response leaves 0, which leads to a retry.
            Logger.e(TAG, "Error happened when uploading to GEO", e);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (s != null) {
                s.close();
            }
            statusMsg = "";
        } catch (Error e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (s != null) {
                s.close();
            }
            throw e;
        }

        Logger.d(TAG, "Status code : " + Integer.toString(statusCode) + " Response : " + statusMsg);

        if ( statusCode != 200 ) {
            return postToGeo(trial - 1, event_url, mCookieString, X_YDI, X_YT);
        }

        return 200;
    }

    @Override
    public void onCookieChanged(BCookieProvider registeredProvider, final CookieData cookieData) {
        // The update is queued, so it cannot change cookieData in the middle of a send. A null
        // update keeps the previous data.
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (cookieData != null) {
                    LogDirect.this.cookieData = cookieData;
                }
            }
        });
    }

    /**
     * One-time setup of userAgent, geoHost and samplingValue; later calls only report completion.
     * The callback receives 0 on every call, including repeats.
     */
    public void forceRefresh(final Callback.ForceRefreshCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    userAgent = Utils.getUserAgent(properties, null);

                    String overrideGeoServer = properties.getProperty("__overridable_geo_server");
                    // An empty or absent __overridable_geo_server keeps the built-in host.
                    if (Utils.isEmpty(overrideGeoServer)) {
                        geoHost = "beacon.example";
                    } else {
                        geoHost = overrideGeoServer;
                    }

                    samplingValue = vNodeDataProvider.getSamplingValue();
                    Logger.d(TAG, "SamplingValue has been set to " + samplingValue);
                    initialized = true;
                }

                if (callback != null) {
                    callback.onCompleted(0);
                }
            }
        });
    }

    /**
     * Reports a library error under the fixed internal space id with the event name
     * YI13NException. A non-empty errMsg is added to the caller's own pageParams as _err_rs, which
     * requires pageParams to be non-null.
     */
    public void logInternal(final String errMsg, final PageParams pageParams, final JSONObject contentAttributes,
                            final int samplingLevel, final int t, final int ms) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isEmpty(errMsg)) {
                    pageParams.addPair("_err_rs", errMsg);
                }
                // space id used for the library's own logging
                sendEvent(LogDirect.this, 1197767039L, appSpid, "YI13NException", pageParams,
                        contentAttributes, t, ms, samplingLevel, null, true);
            }
        });
    }

    /**
     * Internal counterpart of logDirectEvent: it uses the fixed internal space id and the default
     * geoHost, and has no fallback on failure.
     */
    public void logInternalEvent(final String event, final PageParams pageParams, final JSONObject contentAttributes,
                                 final int samplingLevel, final int t, final int ms) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                sendEvent(LogDirect.this, 1197767039L, appSpid, event, pageParams, contentAttributes,
                        t, ms, samplingLevel, null, true);
            }
        });
    }
}
