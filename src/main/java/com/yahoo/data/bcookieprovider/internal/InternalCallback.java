package com.yahoo.data.bcookieprovider.internal;

import java.net.HttpCookie;
import java.util.HashSet;
import java.util.List;

/**
 * Callback contracts used inside the provider to hand back results of asynchronous fetches, cache
 * reads and set operations.
 */
public interface InternalCallback {
    /**
     * Delivers the result of a forced bCookie refresh; the values beyond errorCode are only
     * meaningful when errorCode is 0.
     */
    interface BCookieForceRefreshCallback {
        /**
         * Asynchronous callback to return bCookie value after force fetching bCookie from xob value
         * @param errorCode error code, 0 means success
         * @param bCookieValue
         * @param androidAdId android ad id
         * @param deviceIdSource
         * @param adId ad id
         * @param hashedMacAddress
         */
        void onCompleted(int errorCode, String bCookieValue, String deviceIdSource, String adId,
                         String hashedMacAddress, String androidAdId, int bCookieSource);
    }

    /**
     * Delivers the advertising id and tracking flag after a forced refresh; limitAdTracking is a
     * boxed Boolean, so it can be null.
     */
    interface GPForceRefreshCallback {
        /**
         * Internal method to return adId and limitAdTracking, not androidAdid and limitAdTracking headers, after force
         * refresh.
         *
         * For the headers, we need to do additional bCookie call,
         * from {@link InternalCallback.BCookieForceRefreshCallback} to get OOCAndroidId,
         * which is one of headers
         *
         * @param errorCode error code, 0 means success
         * @param adId adId - primary id to use
         * @param amazonAdId deprecated
         * @param limitAdTracking if adId is set, malformed otherwise
         */
        void onCompleted(int errorCode, String adId, String amazonAdId, Boolean limitAdTracking);
    }

    /**
     * Reports an app adtracking id read from the disk cache.
     */
    interface DiskCacheRetrivalCallback {
        /**
         * app adtracking cookie callback
         * @param errorCode error code, 0 for success
         * @param aaid app adtracking id
         */
        void onCompleted(int errorCode, String aaid);
    }

    /**
     * Reports account identifiers read from the disk cache.
     */
    interface DiskCacheAccountIdentifiersRetrivalCallback {
        /**
         * app account identifiers cookie callback
         * @param errorCode error code, 0 for success
         * @param rawAAID raw app adtracking id
         * @param adId primary ad id
         * @param amazonAdId raw amazon ad id
         */
        void onCompleted(int errorCode, String rawAAID, String adId, String amazonAdId);
    }

    /**
     * Reports the cached domain list; the set is handed over as is, so a receiver that changes it
     * changes what it was given.
     */
    interface DomainsCacheRetrivalCallback {
        /**
         * domainList cache callback
         * @param errorCode error code, 0 for success
         * @param domainList domain list
         */
        void onCompleted(int errorCode, HashSet<String> domainList);
    }

    /**
     * Reports the cached bCookie together with the identifiers stored alongside it.
     */
    interface DiskCacheBCookieStuffRetrivalCallback {
        /**
         * bCookie sutff callback
         * @param errorCode errorCode, 0 is success
         * @param bCookieValue bcookie value
         */
        void onCompleted(int errorCode, String bCookieValue, int bCookieSource, String aaid,
                         String deviceIdSource, String adId, String hashedMacAddress);
    }

    /**
     * Reports a privacy cookie change; totalRetry is the number of retries made before completing.
     */
    interface PrivacyCookieChangeCallback {
        /**
         * privacy cookie changes callback
         * @param totalRetry number of times of retry
         * @param bCookieValue bcookie value
         * @param cookieList privacy cookie list, may be containing only one
         */
        void onCompleted(int totalRetry, String bCookieValue, List<HttpCookie> cookieList);
    }

    /**
     * Same signature as InternalAOCookieSetCallback, kept as a separate type so a refresh result
     * cannot be passed where a set result is expected.
     */
    interface AOCookieForceRefreshCallback {
        /**
         * AOCookie callback
         */
        void onCompleted(int error, String aidName, String aidValue, boolean isSet, boolean logEnabled);
    }

    interface InternalAOCookieSetCallback {
        /**
         * AOCookie callback
         */
        void onCompleted(int error, String aidName, String aidValue, boolean isSet, boolean logEnabled);
    }

    /**
     * Same signature as InternalAccountIdentifiersSetCallback, kept separate to tell refresh
     * results apart from set results.
     */
    interface AccountIdentifiersForceRefreshCallback {
        /**
         * Account identifiers callback
         */
        void onCompleted(int error, String aaidName, String adIdValue, String androidAdIdValue);
    }

    interface InternalAccountIdentifiersSetCallback {
        /**
         * Account identifiers callback
         */
        void onCompleted(int error, String aaidName, String adIdValue, String androidAdIdValue);
    }

    /**
     * Reports the outcome of setting the bCookie.
     */
    interface InternalBCookieSetCallback {
        /**
         * bCookie set callback
         */
        void onCompleted(int error, String bCookieValue);
    }
}
