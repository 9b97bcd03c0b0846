package com.yahoo.uda.yi13n;

import android.location.Location;
import android.webkit.WebView;

import java.net.CookieStore;
import java.util.Map;

/**
 * <em>Yahoo Instrumentation SDK</em> provides a mechanism for data collection for yahoo products.
 * <p/>
 * <em>YI13N</em> allows the client to log page views and events for product or service. The data
 * collected is sent to a backend service where further analysis could be made in order to generate,
 * dashboards and other analytical reports.
 * *
 */
public interface YI13N {

    /**
     * App Name key: appname
     */
    String APP_NAME = "appname";


    /**
     * App version key: appvers
     */
    String APP_VERSION = "appvers";


    /**
     * App type key: apptype
     * <p/>
     * */
    String APP_TYPE = "apptype";

    /**
     * Dev Mode key: devmode
     * <p/>
     * This can be set to one of the {@link DevMode} types listed below
     */
    String DEV_MODE = "devmode";


    /**
     * Project ID key: ywaprjid.
     */
    String YWA_PROJECT_ID = "ywaprjid";

    /**
     * Geo server prefix key : __overridable_geo_server
     */
     String OVERRIDABLE_GEO_SERVER = "__overridable_geo_server";

    /**
     * Application Level Space ID key: appspid
     */
     String APP_LEVEL_SPACEID = "appspid";


    /**
     * enable console logging. Optional.
     */
    String ENABLE_CONSOLE_LOGGING = "enable_console_logging";


    /**
     * enable location logging. Optional.
     */
    String ENABLE_LOCATION_LOGGING = "enable_location_logging";


    /**
     * The frequency to flush events to the backend in seconds.
     */
     String FLUSH_FREQUENCY = "flushfreq";


    /**
     * The max number of events allowed in memory
     * <p/>
     */
     String MAX_EVENT_COUNT_MEMORY = "YI13NConfigOptionInMemoryMaxEvents";


    /**
     * The max number of files allowed on disk
     */
     String MAX_FILE_COUNT = "YI13NConfigOptionMaxFileCount";

    /**
     * The YQL server prefix key.
     */
    String OVERRIDABLE_YQL_SERVER = "__overridable_yql_server";

    /**
     * Development type
     * <p/>
     * This should be set in the {@link #DEV_MODE} key of the configuration properties
     */
    public enum DevMode {
        /**
         * toString gives the lower-case wire value, for example PROD.toString() returns "prod",
         * not the enum name.
         */
        DEBUG, PROD, STAGING, MANUAL;

        /**
         * The switch covers every constant, so the trailing empty string is reached only if a
         * constant is added without a case here.
         */
        @Override
        public String toString () {
            switch (this) {
                case DEBUG:
                    return "debug";
                case PROD:
                    return "prod";
                case STAGING:
                    return "staging";
                case MANUAL:
                    return "manual";
            }
            // Reached only by a constant with no case above; it would send an empty dev mode
            // value.
            return "";
        }
    }

    /**
     * Error codes from initializing Yi13n
     */
    public interface Error {
        /**
         * Error for BBAOCookie Not set
         */
         int B_AO_COOKIE_NOT_SET = 101;


        /**
         * Location service is disabled
         */
         int LOCATION_SERVICE_DISABLED = 102;


        /**
         * Error for write beacons failed to write to disk
         */
         int FAILED_TO_WRITE_TO_DISK = 103;


        /**
         * Error for write is performed before init has been called.
         */
         int INIT_NOT_DONE = 104;


        /**
         * Error for directory not created.
         */
        int DIRECTORY_NOT_CREATED = 105;
    }

    /**
     * Type of life cycle event
     */
    enum LifeCycleEventType {
        /**
         * Wire names are shortened forms, for example APP_BACKGROUND becomes "app_bg"; keep them
         * stable once stored data depends on them.
         */
        APP_START,           // app start or app update
        APP_STOP,			// app exit
        APP_BACKGROUND, 	// app is put to background
        APP_FOREGROUND,	    // app is restored to foreground
        APP_ACTIVE,	        // app is active
        APP_INACTIVE;

        /**
         * Each new constant needs a case here, or it silently serializes as the empty string.
         */
        @Override
        public String toString() {
            switch (this) {
                case APP_START:
                    return "app_start";
                case APP_STOP:
                    return "app_stop";
                case APP_BACKGROUND:
                    return "app_bg";
                case APP_FOREGROUND:
                    return "app_fg";
                case APP_ACTIVE:
                    return "app_act";
                case APP_INACTIVE:
                    return "app_inact";
            }
            return "";
        }
    }

    /**
     * @hide
     * Type of telemetry event
     */

    enum TelemetryEventType {
        /**
         * The integer codes 1 to 5 are what Telemetry writes, so reordering the constants is safe
         * but changing a code is not.
         */
        TelemetryEventTypeTimeable(1), TelemetryEventTypeNetworkComm(2), TelemetryEventTypeParse(3), TelemetryEventTypeViewRender(4), TelemetryEventTypeImageDownload(5);

        protected final int val;

        /**
         * Codes are supplied explicitly, not taken from ordinal, so the declaration order does not
         * affect stored values.
         */
        TelemetryEventType(final int val) {
            this.val = val;
        }

        /**
         * Reverse of getVal for codes 1 to 5; an unknown code is not rejected.
         */
        public static TelemetryEventType typeForVal(final int val) {
            switch (val) {
                case 1:

                    return TelemetryEventTypeTimeable;
                case 2:
                    return TelemetryEventTypeNetworkComm;
                case 3:
                    return TelemetryEventTypeParse;
                case 4:
                    return TelemetryEventTypeViewRender;
                case 5:
                    return TelemetryEventTypeImageDownload;
                // Any unknown value, such as 0 or 6, maps to TelemetryEventTypeImageDownload, so
                // bad input reads as a valid image-download event.
                default:
                    return TelemetryEventTypeImageDownload;
            }
        }

        /**
         * The value written into telemetry JSON by Telemetry.toJSONObject.
         */
        public int getVal() {
            return this.val;
        }
    }
    /**
     * Set the one-track property.
     *
     * @param propertyId The new property id.
     */
    void setOneTrackProperty(final int propertyId);


    /**
     * Request the YI13N instance to perform a manual refresh of backend service state.
     *
     */

    void forceRefreshAsync(final CompletionCallback callback);

    /**
     * Log a lifecycle event.
     *
     * @param lifeCycleEventType The type of lifecycle event.
     * @param params             Additional parameters.
     */
    void logLifeCycleEvent(final LifeCycleEventType lifeCycleEventType, final PageParams params);


    /**
     * Log a pageview or an M&E value.
     *
     * @param pageviewOrMEValue The value for the page view or M&E event.
     * @param params            Any additional parameters needed for the page view or M&E event.
     */
    void logScreenview(final String pageviewOrMEValue, final PageParams params);


    /**
     * Log a pageview or an M&E value with a timestamp.
     * <p/>
     * If you want YI13N to set the time stamp use {@link #logScreenview(String, PageParams)}
     *
     * @param pageviewOrMEValue The value for the page view or M&E event.
     * @param ts                A timestamp in seconds (same units as SystemClock.elapsedRealtime() / 1000).
     * @param params            Any additional parameters needed for the page view or M&E event.
     * @see android.os.SystemClock
     */
    void logScreenview(final String pageviewOrMEValue, final long ts, final PageParams params);


    /**
     * Log a pageview or an M&E value with a timestamp and context for hierarchical relationships.
     *
     * @param pageviewOrMEValue The value for the page view or M&E event.
     * @param timestampSeconds  A timestamp in seconds (same units as SystemClock.elapsedRealtime() / 1000).
     * @param linkViews         An object specifying the source and sink information for hierarchical link view events.
     * @param params            Any additional parameters needed for the page view or M&E event.
     */

    void logScreenview(final String pageviewOrMEValue, final long timestampSeconds, final PageParams params, final LinkViews linkViews);

    /**
     * Log a click.
     *
     * @param timestampNS A timestamp for the event this click performed on.
     * @param clickInfo   An object which holds information about the click.
     * @param params      Any additional parameters needed for the click.
     */
    void logClick(final long timestampNS, final PageParams params, final ClickInfo clickInfo);


    /**
     * Write an event.
     *
     * @param eventValue The name of this event.
     * @param params     Any additional parameters you want sent along with this event.
     */

    void logEvent(final String eventValue, final PageParams params);

    /**
     * Write an event with a given time stamp.
     *
     * @param timestampSeconds A timestamp in seconds for the event .
     * @param eventValue       The name of this event.
     * @param params           Any additional parameters needed for the pageview or M&E event.
     */
     void logEvent(final long timestampSeconds, final String eventValue, final PageParams params);


    /**
     * Log an event with context for hierarchical relationships.
     *
     * @param timestampSeconds A timestamp in seconds for the event.
     * @param eventValue       The name of this event.
     * @param linkViews        An object specifying the source and sink information for hierarchical link view events.
     * @param params           Any additional parameters you want sent along with this event.
     */

     void logEvent(final long timestampSeconds, final String eventValue, final PageParams params, final LinkViews linkViews);

    /**
     * Write an event directly to the backend.
     *
     * @param eventValue  The name of this event.
     * @param eventId     The id for this event (a reference used to identify where the event happened inside
     *                    your app).
     * @param params      Any additional parameters you want sent along with this event.
     */

    void logDirectEvent(final String eventValue, final PageParams params, final int eventId);

    /**
     * Write an event directly to the backend.
     *
     * @param eventValue      The name of this event.
     * @param eventId         The id for this event (a reference used to identify where the event happened inside
     *                        your app).
     * @param secondaryValues A list of values for this event.
     * @param params          Any additional parameters you want sent along with this event.
     */

    void logDirectEvent(final String eventValue, final PageParams params, final int eventId, final String secondaryValues);


    /**
     * Log the location.
     *
     * @param latitude Location object
     * @param params  Any additional parameters you want sent along.
     */
    void logLocation(final Location latitude, final PageParams params);

    /**
     * Logs the location.
     *
     * @param location Location object
     * @param params  Any additional parameters you want sent along.
     */
    void logLocation(final Location location, final Map<String, String> params);

    void logTelemetry(final TelemetryEventType eventKey, final String payload);

    /**
     * Updates individual location tracking event for app
     *
     * @param enabled true to enable location tracking and false to stop location tracking
     */
    void enableLocationTracking(final boolean enabled);

    /**
     * Set the AOCookie value.
     *
     * @param key   Key for the AOCookie to be set.
     * @param value Value for the AOCookie to be set.
     */

    void setCookieValue(final String key, String value);

    /**
     * Set a custom user id crumb.
     *
     * @param key   Key for the cookie crumb to be set.
     * @param value Value for the cookie crumb to be set.
     * @return Returns a boolean return value indicating if the key within the cookie crumb was set successfully.
     */

    boolean setCustomUID(final String key, String value);


    /**
     * Retrieve the first visit timestamp.
     *
     * @return The first visit timestamp.
     */

     int getFirstVisitTimestamp();


    /**
     * Retrieve the current cookie data.
     *
     * @return The cookie data.
     */

    YI13NCookieData getCookieData();

    /**
     * Return the set of cookies held by YI13N.
     *
     * @return The cookie store.
     */
    CookieStore getCookies();

    /**
     * Get the parameter value from batch parameters dictionary based on the key param.
     *
     * @param key Key within batch parameters dictionary to get the desired value.
     * @return String value for the corresponding key param passed.
     */
    String getBatchParamValue(final String key);


    /**
     * Delete a map member as in the passed key.
     *
     * @param key Key within batch parameters dictionary to remove.
     */
    void removeBatchParam(final String key);


    /**
     * Set a value based on the key in the batchParameters Parameter.
     *
     * @param key   Key to the dictionary of the desired value.
     * @param value String value to be set.
     */

    void setBatchParam(final String key, String value);


    /**
     * Set a value based on the key in the batchParameters Parameter.
     *
     * @param key Key to the dictionary of the desired value.
     * @param n   Integer value to be set.
     */
    void setBatchParam(final String key, Integer n);


    /**
     * Configure the referral string for device installs/updates.
     *
     * @param referral referral string.
     */
    void setDownloadReferrer(String referral);


    /**
     * Configure the distributor value for device installs/updates.
     * <em>This should identify the distribution channel(s) through which the app has been downloaded on end-user devices.</em>
     * For direct downloads via a URL/link the distributor value can be set by using setDownloadDistributor: <code>__APP__</code>.
     * For part channel distributions, use setDownloadPartner: <code>&lt;partner-name&gt;</code> and setDownloadDistributor: <code>__PART__</code>
     *
     * @param distributor The distributor value.
     */
    void setDownloadDistributor(String distributor);


    /**
     * Configure the distribution partner value for device installs/updates.
     * <em>This should identify the distribution partner (or publisher) of the app.</em>
     * This should be done in conjunction with using setDownloadDistributor.
     * For part channel distributions, use setDownloadPartner: <code>&lt;partner-name&gt;</code> and setDownloadDistributor: <code>__PART__</code>
     *
     * @param partner The partner string/name.
     */
    void setDownloadPartner(String partner);

    /**
     * Add Cookie Changed Observer
     */
    void  addCookieChangeObserver(final OnCookieChangeObserver observer);

    /**
     * Remove Cookie Changed Observer
     */
    void removeCookieChangeObserver(final OnCookieChangeObserver observer);


    /**
     * A CompletionCallback is the abstraction for a task that was
     * previously submitted for execution, which the {@link #forceRefreshAsync(YI13N.CompletionCallback)} API uses to
     * send completion results to the callback.
     */
    interface CompletionCallback {
        /**
         * Method invoked when the computation
         * described by the associated task has completed or terminated.
         *
         * @param errorCode The result of the computation.
         */ 
        void onCompleted(int errorCode);
    }


    /**
     * <em>YI13N.webview</em> is a helper for integrating your Android app with the webview-based components
     * of your page.
     * <p/>
     *
     * @param webview         The web view.
     * @param completeCallback Completion callback invoked when the operation has been performed.
     */
    void trackWebView(final WebView webview, final CompletionCallback completeCallback);


    /**
     * Flushes the events held by the YI13N system.
     */
    void flush();


    /**
     * A call back method for observing cookie changes.
     */
    interface OnCookieChangeObserver {
        /**
         * Called whenever the cookie gets changed.
         * <P>
         * Inside of this method you get latest value of cookies.
         */
        void onCookieChanged(YI13N yi13n, YI13NCookieData cookieData);
    }
}
