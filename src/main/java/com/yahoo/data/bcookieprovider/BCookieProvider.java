package com.yahoo.data.bcookieprovider;

import android.content.Context;

import com.quatador.mobile.privacy.PrivacyClient;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;
import java.util.Properties;

/**
 * The BCookieProvider interface allows for the reading and modification of BCookie data.
 */
public interface BCookieProvider extends PrivacyClient {

    /**
     * The Builder class is used to create BCookieProvider objects with the desired features.
     */
    class Builder {

        /**
         * Both fields start null and are passed unchanged to the implementation if never set.
         */
        public Context context;
        public Properties configuration;

        /**
         * Construct a BCookieProvider object having the combined behavior specified by the builder.
         *
         * @return the newly-created provider object
         */
        public BCookieProvider build() {
            // The six trailing arguments are always null from this builder.
            return new BCookieProviderImpl(context, configuration, null, null, null, null, null, null);
        }

        /**
         * Set the configuration associated with this builder.
         *
         * @param configuration the builder configuration
         * @return the builder object for call chaining
         */
        public Builder setConfiguration(Properties configuration) {
            this.configuration = configuration;
            return this;
        }

        /**
         * Set the context associated with this builder.
         *
         * @param context the builder context
         * @return the builder object for call chaining
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    /**
     * Reference to the name of B cookie
     */
    String BCOOKIE_NAME = "B";

    /**
     * Reference to the name of AO(Advertising Optout) cookie
     */
    String AOCOOKIE_NAME = "AO";

    /**
     * Property key read by BCookieProviderFactory; values "1" or "true", ignoring case, enable
     * opt-out.
     */
    String CONFIG_OPTION_TARGETING_OPT_OUT = "ConfigOptionTargetingOptOut";

    /**
     * Source codes are not contiguous: value 1 is not defined here, so code must not treat them as
     * a dense range.
     */
    int BCOOKIE_SOURCE_DEFAULT = -1;
    int BCOOKIE_SOURCE_MACADDRESS = 0;
    int BCOOKIE_SOURCE_ANDROIDID = 2;
    int BCOOKIE_SOURCE_UUID = 3;
    int BCOOKIE_SOURCE_ADVERTISERID = 4;
    int BCOOKIE_SOURCE_UNKNOWN = 5;
    int BCOOKIE_SOURCE_AMAZON_ADVERTISERID = 6;
    /**
     * Highest defined source code.
     */
    int BCOOKIE_SOURCE_END_OF_LIFE = 7;

    /**
     * Strictly specify the source of the persisted device id.
     */
    enum DeviceIdSource {
        /**
         * Declaration order sets ordinal(); add new constants at the end if ordinals are stored
         * anywhere.
         */
        ADVERTISER_ID,
        AMAZON_ADVERTISER_ID,
        ANDROID_ID,
        UUID;

        @Override
        public String toString() {
            switch (this) {
                case ADVERTISER_ID:
                    return "advertiser_id";
                case AMAZON_ADVERTISER_ID:
                    return "amazon_advertiser_id";
                case ANDROID_ID:
                    return "android_id";
                case UUID:
                    return "uuid";
                // Unreachable while every constant has a case; a new constant without a case would
                // render as an empty string.
                default:
                    return "";
            }
        }
    };

    /**
     * Error codes passed to CompletionCallback; ERROR_UNKNOWN is 2 and ERROR_SETCOOKIE is 1, so
     * the numbers do not follow declaration order.
     */
    int ERROR_UNKNOWN = 2;
    int ERROR_SETCOOKIE = 1;
    int ERROR_SET_ELSID_GUID = 3;
    int ERROR_SET_ESID_GUID = 4;
    int ERROR_REMOVE_GUID = 5;

    /**
     * Receives one of the ERROR_ codes and the provider that ran the operation.
     */
    interface CompletionCallback {
        void onCompleted(int errorCode, BCookieProvider bCookieProvider);
    }

    /**
     * Get the B cookie data by this method.
     * @return the BCookieData object.
     */
    CookieData getCookieData();


    /**
     * Returns cookie data already held in memory, as opposed to getCookieData.
     */
    CookieData getCachedCookieData();


    /**
     * @param domain_name set the domain name that want to hit the B cookie.
     *                             should be in form of example.com
     */
    void addDomain(String domain_name);

    /**
     * @param domain_name remove a domain name from the hit B cookie.
     *                             should be in form of example.com
     */
    void removeDomain(String domain_name);

    /**
     * Refresh the local cookie cache.
     */
    void refresh();

    /**
     * Refresh the local cookie cache and performs a callback.
     *
     * @param completionCallback inner-class callback performed immediately
     */
    void refresh(CompletionCallback completionCallback);

    /**
     * Set a cookie in the cache.
     *
     * @param cookie cookie to set
     * @param completionCallback inner-class callback performed immediately
     */
    void setCookie(HttpCookie cookie, CompletionCallback completionCallback);

    /**
     * Set multiple cookies in the cache.
     *
     * @param cookieStore cookie store which storing cookies to set
     * @param completionCallback inner-class callback performed immediately
     */
    void setCookies(CookieStore cookieStore, CompletionCallback completionCallback);

    /**
     * Set multiple cookies in the cache.
     *
     * @param cookies list of cookies to set
     * @param completionCallback inner-class callback performed immediately
     */
    void setCookies(List<HttpCookie> cookies, CompletionCallback completionCallback);

    /**
     * @param http_cookie_b B cookie
     * @param hhttp_cookie_ao AO cookie
     * @param completion_callback inner-class callback performed immediately
     */
    @Deprecated
    void setCookies(HttpCookie http_cookie_b, HttpCookie hhttp_cookie_ao, CompletionCallback completion_callback);

    /**
     * Set the guid and elsid.
     *
     * @param guid b cookie
     * @param elsid elsid
     * @param completionCallback inner-class callback performed immediately
     */
    void setGuidWithElsid(String guid, String elsid, BCookieProvider.CompletionCallback completionCallback);

    /**
     * Same shape as setGuidWithElsid but takes an esid; ERROR_SET_ESID_GUID is the matching error
     * code.
     */
    void setGuidWitheSid(String guid, String esid, BCookieProvider.CompletionCallback completionCallback);


    /**
     * Remove the guid.
     *
     * @param completionCallback inner-class callback performed immediately
     */
    void removeGuid(BCookieProvider.CompletionCallback completionCallback);


    /**
     * Is the current SDK GDPR compliant.
     * @return {@code true} if compliant, else {@code false}
     */
    boolean isGDPRCompliant();

    /**
     * Header Key for Compliance Header.
     * @return {@link String} header name
     */
    String getGDPRComplianceHeaderName();

    /**
     * Header value as {@link String} to send with the compliance header.
     * @return {@link String} header value
     */
    String getGDPRComplianceHeaderValue();

    /**
     * Adds a change observer that can be notified when the B cookie is changed.
     *
     * @param observer The {@link OnCookieChangeObserver}.
     */
    void addCookieChangeObserver(OnCookieChangeObserver observer);

    /**
     * Removes an {@link OnCookieChangeObserver}.
     *
     * @param observer The {@link OnCookieChangeObserver} need to be removed.
     */
    void removeCookieChangeObserver(OnCookieChangeObserver observer);

    /**
     * Observer of B cookie changes.
     *
     * @see BCookieProvider#addCookieChangeObserver(OnCookieChangeObserver)
     */
    interface OnCookieChangeObserver {

        /**
         * The callback will be invoked when the general purpose B cookie is changed.
         *
         * @param bCookieProvider The {@link BCookieProvider}.
         * @param newCookieData   The new {@link CookieData}.
         */
        void onCookieChanged(BCookieProvider bCookieProvider, CookieData newCookieData);

    }

}
