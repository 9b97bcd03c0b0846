package com.flurry.android.internal;

import com.flurry.android.impl.ads.AdCapabilities;

import java.util.List;
import java.util.Map;

/**
 * A native ad request and, once fetched, its ad units by section. The ad manager fetches it and
 * reports the result to its FetchListener on the main thread.
 */
public interface YahooNativeAd {

    /** The result of a fetch: the ad with its units, or an error code. */
    interface FetchListener {
        void onFetched(YahooNativeAd yahooNativeAd);

        void onError(YahooNativeAd yahooNativeAd, int errorCode);
    }

    /** A second listener of the same fetch, for the ad SDK's own use beside the app's listener. */
    interface AuxiliaryFetchListener extends FetchListener {
    }

    boolean isVideoAd();

    boolean isTileAd();

    String getA1Cookie();

    String getA3Cookie();

    List<AdCapabilities> getAdCapabilities();

    YahooNativeAdUnit getAdUnit(String adSpace, String id);

    List<String> getAdUnitSections();

    /** The fetched ad units, by section. */
    Map<String, List<YahooNativeAdUnit>> getAdUnitsMap();

    AuxiliaryFetchListener getAuxiliaryFetchListener();

    String getBCookie();

    List<String> getBucketIds();

    String getFlurryApiKey();

    OathAdTargeting getOathAdTargeting();

    String getPartnerCampaignId();

    String getPartnerId();

    String getUserAgent();

    String getYmadVersion();

    boolean isExpired();

    boolean isReady();

    void setAuxiliaryFetchListener(AuxiliaryFetchListener auxiliaryFetchListener);

    void setFetchListener(FetchListener listener);

    void setOathAdTargeting(OathAdTargeting oathAdTargeting);

    /** Frees the ad and its units. */
    void destroy();
}
