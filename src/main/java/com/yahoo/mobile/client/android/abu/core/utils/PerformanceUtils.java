/*
 * Records startup and page-load timings on the elapsedRealtime clock in static fields and reports
 * them to the analytics library and the debug log. applicationOnCreate marks the process start
 * that the three cold-start content events measure from, and startHomePageLoad marks the start
 * that the two webview events measure from. Each cold-start event is one-shot: its flag starts
 * true, so nothing is reported until enableColdStartTimeLogging clears all five flags, and each
 * report sets its own flag again. skipColdStartTimeLogging sets them all at once so later calls do
 * nothing. The fields are plain statics with no synchronization.
 */
package com.yahoo.mobile.client.android.abu.core.utils;

import android.os.SystemClock;

import com.quatador.mobile.analytics.ColdStartParamMap;
import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.analytics.TelemetryParamMap;
import com.yahoo.mobile.client.share.logging.Log;

public class PerformanceUtils {
    private static final String TAG = "PerformanceUtils";

    private static final String EVENT_NAME_WEBVIEW_DOM_CONTENT_LOADED = "webview_domcontentloaded";

    private static final String EVENT_NAME_WEBVIEW_LOADED = "webview_loaded";
    private static final String PULL_TO_REFRESH_EVENT_NAME = "refresh_stream";
    /**
     * The start time of this application, set by applicationOnCreate()
     */
    private static long sApplicationStartTime = -1;

    /**
     * The time at which the first activity was created
     */
    private static long sFirstActivityCreatedTime = -1;

    /**
     * The duration of onCreate() of the application
     */
    private static long sApplicationCreateTime = -1;

    /**
     * Start time of the home page load
     */
    private static long sHomePageStartTime = -1;

    /**
     * True means already logged or disabled; the initial true keeps every cold-start event silent
     * unless enableColdStartTimeLogging runs first.
     */
    private static boolean isColdStartFreshContentTimeLogged = true;
    private static boolean isColdStartStaleTimeLogged = true;
    private static boolean isColdStartNoContentTimeLogged = true;
    private static boolean isColdStartWebviewTimeLogged = true;

    private static boolean isColdStartWebviewDOMContentLoadedTimeLogged = true;

    /**
     * Marks the application start time
     */
    public static void applicationOnCreate() {
        // mark the time point
        sApplicationStartTime = SystemClock.elapsedRealtime();

        Log.d(TAG, "ApplicationStartTime  = " + sApplicationStartTime);
    }

    public static void enableColdStartTimeLogging() {
        isColdStartNoContentTimeLogged = false;
        isColdStartStaleTimeLogged = false;
        isColdStartFreshContentTimeLogged = false;
        isColdStartWebviewTimeLogged = false;
        isColdStartWebviewDOMContentLoadedTimeLogged = false;
    }

    /**
     * Records the duration of Application onCreate()
     */
    public static void endOfApplicationOnCreate() {
        // Stays at -1 unless applicationOnCreate ran earlier; with a start of 5000 ms and an end
        // of 5350 ms the recorded duration is 350 ms.
        if (sApplicationStartTime > 0) {
            sApplicationCreateTime = SystemClock.elapsedRealtime() - sApplicationStartTime;
        }
    }

    public static void firstActivityCreated() {
        // Only the first call records a time, so later activities leave it unchanged.
        if (sFirstActivityCreatedTime <= 0) {
            sFirstActivityCreatedTime = SystemClock.elapsedRealtime();
        }
    }

    public static boolean isColdStartFreshContentTimeLogged() {
        return isColdStartFreshContentTimeLogged;
    }

    /**
     * This is called when fresh content is displayed
     */
    public static void logColdStartFreshContentTime() {
        if (!isColdStartFreshContentTimeLogged) {
            long currentTime = SystemClock.elapsedRealtime();
            // Measured from sApplicationStartTime without checking that it was set, so
            // applicationOnCreate must have run in this process for the value to be a real
            // duration.
            long startupTime = currentTime - sApplicationStartTime;
            OathAnalytics.logDurationEvent("cold_start_display", startupTime, ColdStartParamMap.withDefaults());
            StringBuilder s = new StringBuilder();
            s.append("logColdStartFreshContentTime = ").append(startupTime).append(" currentTime = ")
                    .append(currentTime).append(" ApplicationStartTime = ").append(sApplicationStartTime);
            Log.d(TAG, s.toString());
            isColdStartFreshContentTimeLogged = true;
        }
    }

    public static void logColdStartNoContentTime() {
        if (!isColdStartNoContentTimeLogged) {
            long startupTime = SystemClock.elapsedRealtime() - sApplicationStartTime;
            // Unlike the fresh-content event, which goes through logDurationEvent, the no-content
            // and stale outcomes are reported through logColdStartStats with a Config.ColdStart
            // category.
            OathAnalytics.logColdStartStats(Config.ColdStart.NO_CONTENT, startupTime, ColdStartParamMap.withDefaults());
            Log.d(TAG, "logColdStartNoContentTime  = " + startupTime);
            isColdStartNoContentTimeLogged = true;
        }
    }

    public static void logColdStartStaleTime() {
        if (!isColdStartStaleTimeLogged) {
            long startupTime = SystemClock.elapsedRealtime() - sApplicationStartTime;
            OathAnalytics.logColdStartStats(Config.ColdStart.STALE_CONTENT, startupTime, ColdStartParamMap.withDefaults());
            Log.d(TAG, "logColdStartStaleTime = " + startupTime);
            isColdStartStaleTimeLogged = true;
        }
    }

    public static void logColdStartWebViewDOMContentLoadedTime(String url) {
        // Needs startHomePageLoad to have set a start time; without one the call neither logs nor
        // consumes the one-shot flag, so a later call can still report.
        if (!isColdStartWebviewDOMContentLoadedTimeLogged && sHomePageStartTime != -1) {
            long webviewLaunchTime = SystemClock.elapsedRealtime();
            long duration = webviewLaunchTime - sHomePageStartTime;
            Log.d(TAG, "logColdStartWebViewDOMContentLoadedTime = " + duration
                    + " currentTime = " + webviewLaunchTime
                    + " HomePageStartTime = " + sHomePageStartTime);
            // The status is always sent as 200 because this event receives no status from the
            // caller.
            OathAnalytics.logTelemetry(EVENT_NAME_WEBVIEW_DOM_CONTENT_LOADED, url, duration, 200, TelemetryParamMap.withDefaults());
            isColdStartWebviewDOMContentLoadedTimeLogged = true;
        }
    }

    public static void logColdStartWebviewTime(String url, int statusCode) {
        if (!isColdStartWebviewTimeLogged && sHomePageStartTime != -1) {
            long webviewLaunchTime = SystemClock.elapsedRealtime();
            // Non-200 responses are still reported and still consume the flag, but carry a
            // duration of -1 instead of an elapsed time.
            long duration = -1;
            if (statusCode == 200) {
                duration = webviewLaunchTime - sHomePageStartTime;
            }
            Log.d(TAG, "logColdStartWebviewTime = " + duration
                    + " currentTime = " + webviewLaunchTime
                    + " HomePageStartTime = " + sHomePageStartTime);
            OathAnalytics.logTelemetry(EVENT_NAME_WEBVIEW_LOADED, url, duration, statusCode, TelemetryParamMap.withDefaults());
            isColdStartWebviewTimeLogged = true;
        }
    }

    public static void logPullToRefreshTime(long startTime) {
        // startTime must come from SystemClock.elapsedRealtime; a zero or negative difference,
        // such as a start time in the future, is dropped without logging.
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (duration > 0) {
            OathAnalytics.logDurationEvent(PULL_TO_REFRESH_EVENT_NAME, duration, ColdStartParamMap.withDefaults());
            Log.d(TAG, "logPullToRefreshTime = " + duration);
        }
    }

    public static void skipColdStartTimeLogging() {
        isColdStartNoContentTimeLogged = true;
        isColdStartStaleTimeLogged = true;
        isColdStartFreshContentTimeLogged = true;
        isColdStartWebviewTimeLogged = true;
        isColdStartWebviewDOMContentLoadedTimeLogged = true;
    }

    /**
     * Marks the start of the home page load
     */
    public static void startHomePageLoad() {
        // Takes effect only while the webview event is still pending, so a call after it is
        // logged, or while logging is disabled, leaves the earlier start time in place.
        if (!isColdStartWebviewTimeLogged) {
            sHomePageStartTime = SystemClock.elapsedRealtime();
        }
    }
}
