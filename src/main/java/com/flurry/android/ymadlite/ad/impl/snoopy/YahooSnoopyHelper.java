package com.flurry.android.ymadlite.ad.impl.snoopy;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.internal.snoopy.SnoopyHelper;
import com.quatador.mobile.analytics.Config;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.quatador.mobile.analytics.partner.PartnerManager;
import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.share.apps.ApplicationCore;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.util.HashMap;
import java.util.Map;

public class YahooSnoopyHelper implements SnoopyHelper {

    private static final String FILE = "com.flurry.android.ymadlite.ad.impl.snoopy.YahooSnoopyHelper";

    public String partnerId;
    public String bCookie;
    public String a1Cookie;
    public String a3Cookie;
    public String userAgent;
    public String apiKey;

    public final String appId;
    /**
     * The app ID is fixed to the package name, which requires the module application context to
     * exist before construction.
     */
    public YahooSnoopyHelper() {
        appId = FlurryAdModuleInternal.getInstance().getApplicationContext()
                .getPackageName();

        // Initialize all values on construction
        getBCookie();
        initACookies();
        getUserAgent();
        getPartnerId();
    }

    @Override
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * @param map       a map of additional snoopy tags for the event
     * @param errorCode the snoopy error code for this event
     */
    @Override
    public void logError(HashMap<String, Object> map, int errorCode) {
        // Only error code 1030011 with a non-empty map is forwarded; every other code and any null
        // or empty map is dropped.
        if (errorCode == 1030011 && map != null && !map.isEmpty()) {
            // String.valueOf turns a missing key into the text "null" instead of throwing.
            String dialerUrl = String.valueOf(map.get(SnoopyHelper.Params.DIALER_URL.value));
            logErrorEvent(map, 1030011, dialerUrl, true);
        }
    }

    /**
     * @param map        a map of additional snoopy tags for the event
     * @param errorCode  the snoopy error code for this event
     * @param qualPlName qualifier pl name
     * @param isSuccess  if this is part of the success path
     */
    @SuppressWarnings("unused")
    public void logErrorEvent(HashMap<String, Object> map, int errorCode, String qualPlName, boolean isSuccess) {
    }

    /**
     * Forwards an ad action to the detailed logAdAction call with values taken from the map.
     *
     * @param actionId ID for the ad action being logged.
     * @param map      A map of additional snoopy tags for the current action.
     */
    @Override
    public void logAdAction(HashMap<String, Object> map, int actionId) {
        // Only the listed action IDs are forwarded; the others, and any null or empty map outside
        // 1001, log nothing.
        switch (actionId) {
            case 1001:
                // Case 1001 is forwarded even when the map is null, because the detailed overload
                // creates a map in that case.
                logAdAction(map, actionId, "", "", true, true);
                break;
            case 1003:
            case 1007:
                if (map != null && !map.isEmpty()) {
                    String delOrFailUrl = String.valueOf(map.get(SnoopyHelper.Params.URL.value));
                    logAdAction(map, actionId, String.valueOf(map.get(SnoopyHelper.Params.DELTA_ON_CLICK.value)),
                            delOrFailUrl, true, true);
                }
                break;
            case 1009:
                if (map != null && !map.isEmpty()) {
                    String delOrFailUrl = String.valueOf(map.get(SnoopyHelper.Params.URL.value));
                    // For 1009, 1507 and 1703 the app ID from the map is passed as the status
                    // value. The detailed overload logs nothing for these IDs.
                    logAdAction(map, 1009, String.valueOf(map.get(Column.APP_ID.value)),
                            delOrFailUrl, true, false);
                }
                break;
            case 1207:
                if (map != null && !map.isEmpty()) {
                    logAdAction(map, 1207, String.valueOf(map.get(SnoopyHelper.Params.DELTA_ON_CLICK.value)),
                            "", false, false);
                }
                break;
            case 1507:
                if (map != null && !map.isEmpty()) {
                    String delOrFailUrl = String.valueOf(map.get(SnoopyHelper.Params.URL.value));
                    logAdAction(map, 1507, String.valueOf(map.get(Column.APP_ID.value)),
                            delOrFailUrl, true, false);
                }
                break;
            case 1703:
                if (map != null && !map.isEmpty()) {
                    String delOrFailUrl = String.valueOf(map.get(SnoopyHelper.Params.URL.value));
                    logAdAction(map, 1703, String.valueOf(map.get(Column.APP_ID.value)),
                            delOrFailUrl, true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param yahooNativeAdUnit A YahooNativeAdUnit whose values are logged with this action.
     * @param actionId          ID for the ad action being logged.
     * @param statusValue       A String value for the snoopy action
     * @param url               A String value for the ad being processed/handled
     * @param isUserInteraction Marks whether this was a user initiated action
     */
    @Override
    public void logAdAction(YahooNativeAdUnit yahooNativeAdUnit, int actionId, String statusValue, String url, boolean isUserInteraction) {
        logAdAction(yahooNativeAdUnit, actionId, statusValue, url, isUserInteraction, false);
    }

    /**
     * @param yahooNativeAdUnit A YahooNativeAdUnit whose values are logged with this action.
     * @param actionId          ID for the ad action being logged.
     * @param statusValue       A String value for the snoopy action
     * @param url               A String value for the ad being processed/handled
     * @param isAdClicked       Marks whether this action was invoked by a click
     */
    @SuppressWarnings("SameParameterValue")
    @Override
    public void logAdAction(YahooNativeAdUnit yahooNativeAdUnit, int actionId, String statusValue, String url,
                            boolean isAdClicked, boolean isUserInteraction) {
        // Only view (1001) and click (1002, 1003, 1006, 1007) actions produce an event; the url
        // and flags are not used here.
        switch (actionId) {
            case 1001:
                logUnitEvent("ymad_ad_viewed", statusValue, yahooNativeAdUnit);
                break;
            case 1002:
            case 1003:
            case 1006:
            case 1007:
                logUnitEvent("ymad_ad_clicked", statusValue, yahooNativeAdUnit);
                break;

            default:
                break;
        }
    }

    /**
     * @param map               A map of additional snoopy tags for the current action.
     * @param actionId          ID for the ad action being logged.
     * @param statusValue       A String value for the snoopy action
     * @param url               A String value for the ad being processed/handled
     * @param isAdClicked       Marks whether this action was invoked by a click
     * @param isUserInteraction Marks whether this was a user initiated action
     */
    @SuppressWarnings("SameParameterValue")
    @Override
    public void logAdAction(HashMap<String, Object> map, int actionId, String statusValue, String url,
                            boolean isAdClicked, boolean isUserInteraction) {
        // The map passed in is changed in place, so the caller's map gains the status code, status
        // value and URL entries.
        if (map == null) {
            map = new HashMap<>();
        }

        map.put(Column.STATUS_CODE.value, actionId);
        // Null status and URL values are stored as empty strings, but the status value sent to
        // logMapEvent is still the original and can be null.
        map.put(Column.STATUS_VALUE.value, statusValue != null ? statusValue : "");
        map.put(Column.URL.value, url != null ? url : "");

        switch (actionId) {
            case 1001:
                logMapEvent("ymad_ad_viewed", statusValue, map);
                break;
            case 1002:
            case 1003:
            case 1006:
            case 1007:
                logMapEvent("ymad_ad_clicked", statusValue, map);
                break;

            default:
                break;
        }
    }

    /**
     * Logs an event with the supplied name, copying the snoopy parameters from the given map.
     *
     * @param eventName         A String for the event name to be logged.
     * @param statusKey         A String value for the snoopy action tag status
     * @param map               A Map of attributes relevant to this ad event
     */
    public final void logMapEvent(String eventName, String statusKey, HashMap<String, Object> map) {
        // Only a fixed set of keys is copied from the map; keys it lacks are sent as null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put(Column.API_KEY.value, map.get(Column.API_KEY.value));
        params.put(Column.SDK_VERSION.value, "14.6.3");
        params.put(Column.STATUS_VALUE.value, statusKey);
        params.put(Column.AD_ID.value, map.get(Column.AD_ID.value));
        params.put(Column.AD_TYPE.value, map.get(Column.AD_TYPE.value));
        params.put(Column.AD_TEMPLATE.value, map.get(Column.AD_TEMPLATE.value));
        params.put(Column.REQUEST_ID.value, map.get(Column.REQUEST_ID.value));

        logEvent(eventName, params, true);
    }

    /**
     * Logs an event with the supplied name, taking the snoopy parameters from the given ad unit.
     *
     * @param eventName         A String value for the specific event.
     * @param statusKey         A String value for the snoopy action tag status
     * @param unit              The unit to pull snoopy parameters from. A null unit will cancel the call
     */
    public final void logUnitEvent(String eventName, String statusKey, YahooNativeAdUnit unit) {
        // A null unit logs nothing at all.
        if (unit == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(Column.API_KEY.value, apiKey);
        params.put(Column.SDK_VERSION.value, "14.6.3");
        params.put(Column.STATUS_VALUE.value, statusKey);
        params.put(Column.AD_ID.value, unit.getCreativeId());
        params.put(Column.AD_TYPE.value, unit.getInteractionType());
        params.put(Column.AD_TEMPLATE.value, unit.getLayoutType());
        params.put(Column.REQUEST_ID.value, unit.getRequestId());

        logEvent(eventName, params, true);
    }

    /**
     * Returns the cached B cookie, or starts an asynchronous refresh of it.
     *
     * @return returns the B cookie, or an empty string while it is not yet known
     */
    @Override
    public String getBCookie() {
        // An empty cached value counts as unknown, so each call starts another refresh until a
        // cookie has been stored.
        if (!TextUtils.isEmpty(bCookie)) {
            return bCookie;
        }

        // Asynchronously extract the bcookie and store it in this helper.
        BCookieProvider.CompletionCallback completionCallback = new CookieCompletionCallback(this);

        // Asynchronous refresh on cookie call
        BCookieProviderFactory.getDefault(FlurryAdModuleInternal.getInstance().getApplicationContext()).
                refresh(completionCallback);

        // The refresh result arrives later through CookieCompletionCallback, so the first caller
        // always gets an empty string.
        return "";
    }

    /**
     * Returns the A1 Cookie to be used in curly signatures
     *
     * @return returns the A1 Cookie
     */
    @Override
    public String getA1Cookie() {
        if (!TextUtils.isEmpty(a1Cookie)) {
            return a1Cookie;
        }

        ACookieProvider aCookieProvider =
                ACookieProvider.getInstance(FlurryAdModuleInternal.getInstance().getApplicationContext());
        if (aCookieProvider != null) {
            // When the provider instance is null no request is made and the empty string is
            // returned.
            aCookieProvider.getACookie(aCookieData -> a1Cookie = aCookieData.getA1CookieString());
        }

        return "";
    }

    /**
     * @return returns the A3 Cookie to be used in curly signatures
     */
    @Override
    public String getA3Cookie() {
        if (!TextUtils.isEmpty(a3Cookie)) {
            return a3Cookie;
        }

        ACookieProvider aCookieProvider =
                ACookieProvider.getInstance(FlurryAdModuleInternal.getInstance().getApplicationContext());
        if (aCookieProvider != null) {
            aCookieProvider.getACookie(aCookieData -> a3Cookie = aCookieData.getA3CookieString());
        }

        return "";
    }

    @Override
    public String getSDKName() {
        return "YmadLite";
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getSDKVersion() {
        return "14.6.3";
    }

    @Override
    public String getPartnerId() {
        // A null or empty partner code is not cached, so the lookup runs again on the next call.
        if (!TextUtils.isEmpty(partnerId)) return partnerId;

        try {
            PartnerManager partnerManager = PartnerManager.getInstance(FlurryAdModuleInternal.getInstance().getApplicationContext(), Config.LogLevel.BASIC);
            partnerId = partnerManager.getPartnerCode();
        } catch (RuntimeException e) {
            Flog.d(FILE, "Error retrieving pid: " + e.getMessage());
            return "";
        }

        return partnerId;
    }

    /**
     * Receives the result of a B cookie refresh and hands it to a worker thread.
     */
    public static final class CookieCompletionCallback implements BCookieProvider.CompletionCallback {

        /**
         * A reference to the outer class used to store the copied cookies.
         */
        private final YahooSnoopyHelper helper;

        /**
         * Stores the refreshed B cookie in the helper if it is present and not expired.
         */
        public static final class CookieRunnable implements Runnable {

            private final CookieCompletionCallback callback;
            private final int errorCode;
            private final BCookieProvider provider;

            public CookieRunnable(CookieCompletionCallback callback, int error, BCookieProvider provider) {
                this.callback = callback;
                this.errorCode = error;
                this.provider = provider;
            }

            @Override
            public final void run() {
                CookieCompletionCallback callback = this.callback;
                int error = this.errorCode;

                // The stored cookie is replaced only when there is no error and the cookie is
                // present and not expired; otherwise the previous value is kept.
                if (error == 0) {
                    CookieData cookieData = provider.getCookieData();

                    if (cookieData != null) {
                        if (cookieData.bCookie != null && !cookieData.bCookie.hasExpired()) {
                            callback.helper.bCookie = cookieData.bCookie.getValue();
                        }
                    }
                }

                // Logged on every run, including failures, showing whichever cookie is currently
                // stored.
                Flog.v(FILE, "[getBC] c: " + callback.helper.bCookie + ". [error]: " + error);
            }
        }

        /**
         * @param helper the helper that receives the B cookie.
         */
        public CookieCompletionCallback(YahooSnoopyHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void onCompleted(int error, BCookieProvider provider) {
            // Read the cookie data off the callback thread
            Flog.d(FILE, "BCookieProvider completion callback");

            CookieRunnable r = new CookieRunnable(this, error, provider);

            // The cookie data is read on the shared executor instead of the provider's callback
            // thread.
            ThreadPoolExecutorSingleton.getInstance().execute(r);
        }
    }

    /**
     * Fetches the userAgent synchronously.
     *
     * @return userAgent the userAgent from Android context
     */
    @Override
    public String getUserAgent() {
        // Once a non-empty user agent is cached it is reused; a null or empty result is fetched
        // again on the next call.
        if (!TextUtils.isEmpty(userAgent)) return userAgent;

        Context context = FlurryAdModuleInternal.getInstance().getApplicationContext();
        ApplicationCore.UserAgentContainer userAgentContainer = new ApplicationCore.UserAgentContainer(context);

        return userAgent = userAgentContainer.getUserAgent(context);
    }

    /**
     * Requests the A cookies asynchronously.
     */
    public void initACookies() {
        final ACookieProvider aCookieProvider =
                ACookieProvider.getInstance(FlurryAdModuleInternal.getInstance().getApplicationContext());
        if (aCookieProvider != null) {
            aCookieProvider.getACookie(aCookieData -> {
                a1Cookie = aCookieData.getA1CookieString();
                a3Cookie = aCookieData.getA3CookieString();
            });
        }
    }

    /**
     * Logs an event through OathAnalytics with the given parameters as custom params.
     *
     * @param eventName           A String representing the event name
     * @param isOathAnalyticsAPIOnlyOrCallingActivity A boolean marking the event as a user interaction
     * @param eventParams         A Map of Object's representing the associated parameters.
     */
    public void logEvent(String eventName, Map<String, Object> eventParams, boolean isOathAnalyticsAPIOnlyOrCallingActivity) {
        // A null parameter map means no event is logged. The parameters are copied so later
        // changes by the caller do not affect the event that was sent.
        if (eventParams != null) {
            final Map<String, Object> secondCopy = new HashMap<>(eventParams);
            OathAnalytics.logEvent(eventName,
                    Config.EventType.STANDARD,
                    Config.EventTrigger.UNCATEGORIZED,
                    EventParamMap.withDefaults()
                            .userInteraction(isOathAnalyticsAPIOnlyOrCallingActivity)
                            .customParams(secondCopy));
        }
    }
}
