/*
 * Decides whether the cached bcookie value can be reused or a new one must be encoded, then stores
 * the chosen value with the current identifiers through BCookie.updateCookie. A new value is
 * encoded from the first usable source in order: the ad id's SHA-1 with source 4, the amazonAdId's
 * SHA-1 with source 6, or the hashed Android id.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

public final class BCookieUpdateTask implements Runnable {
    public final BCookie mBCookie;

    public final ResultWrapper mResult;
    public final String mAdId;
    public final String mAmazonAdId;

    public BCookieUpdateTask(BCookie bcookie, ResultWrapper result, String adId, String amazonAdId) {
        this.mBCookie = bcookie;
        this.mResult = result;
        this.mAdId = adId;
        this.mAmazonAdId = amazonAdId;
    }

    @Override
    public final void run() {
        // adId and amazonAdId are dereferenced with equals below, so both must be non-null.
        BCookie bcookie = this.mBCookie;
        ResultWrapper result = this.mResult;
        String adId = this.mAdId;
        String amazonAdId = this.mAmazonAdId;

        /* Generate a new bcookie when none is cached or the current ad ids differ
         * from the cached ones.
         */
        if(Utils.isEmpty(result.mBCookieValue) || ((!adId.equals(result.mAdId)) && (!Utils.isEmpty(adId)))
                || ((!amazonAdId.equals(result.mAmazonAdId)) && (!Utils.isEmpty(amazonAdId)))) {
            // Example: cached ad id "a" and current adId "b" triggers a new value; an empty
            // current adId keeps the cached value even when it differs.
            String v;
            // Prioritize google advertiser id over android id and pref dir Id
            if(Utils.isEmpty(adId) || Utils.isStringOfZeros(adId)) {
                // An ad id made only of zeros counts as absent, so it falls through to amazonAdId
                // and then the device id.
                if (!Utils.isEmpty(amazonAdId) && !Utils.isStringOfZeros(amazonAdId)) {
                        String SHA1AmazonAndroidId = Utils.toSHA1(amazonAdId);
                        v = BCookie.encodeCookieValue(bcookie, SHA1AmazonAndroidId);
                        bcookie.bCookieSource = 6;
                        bcookie.deviceIdSource = BCookieProvider.DeviceIdSource.AMAZON_ADVERTISER_ID.toString();
                }
                else {
                    // We have to fall back to Android Id/UUID to generate BCookie
                    if (!bcookie.deviceIdSource.equals(BCookieProvider.DeviceIdSource.ANDROID_ID.toString())
                            && !bcookie.deviceIdSource.equals(BCookieProvider.DeviceIdSource.UUID.toString())) {
                        // Device identifiers are reinitialized unless the current source is
                        // already ANDROID_ID or UUID, for example after an ad-id based value set
                        // it to ADVERTISER_ID.
                        BCookie.initDeviceIdentifiers(bcookie);
                    }
                    // bCookieSource and deviceIdSource are left unchanged on this path.
                    v = BCookie.encodeCookieValue(bcookie, bcookie.hashedAndroidId);
                }
            }
            else {
                String SHA1AndroidId = Utils.toSHA1(adId);
                v = BCookie.encodeCookieValue(bcookie, SHA1AndroidId);
                bcookie.bCookieSource = 4;
                bcookie.deviceIdSource = BCookieProvider.DeviceIdSource.ADVERTISER_ID.toString();
            }

            // An empty encoding is logged and nothing is stored, so the BCookie keeps its previous
            // value.
            if (!Utils.isEmpty(v)) {
                BCookie.updateCookie(bcookie, v, adId, amazonAdId, bcookie.hashedAndroidId, bcookie.deviceIdSource,
                        bcookie.bCookieSource, bcookie.macAddressHash, bcookie.deviceIdHash);
            } else {
                Logger.e("BCookieProvider", "SEVERE ERROR : FAILED TO GENERATE BCOOKIE");
            }
        }
        else {
            // Cached bcookie is still valid for the current ad ids
            BCookie.updateCookie(bcookie, result.mBCookieValue, adId, amazonAdId, bcookie.hashedAndroidId, bcookie.deviceIdSource,
                    bcookie.bCookieSource, bcookie.macAddressHash, bcookie.deviceIdHash);

        }
    }
}
