/*
 * Builds native ad requests and starts their fetches. YahooNativeAdBuilder wraps one
 * YahooNativeAdImpl and passes most settings straight to it. It also keeps its own allowed and
 * blocked capability lists and one shared targeting object. build() merges those lists with the ad
 * unit sections into the ad's capabilities and hands back the same ad. The singleton's fetchAd()
 * then makes sure the module exists, checks the switch in YahooAdSettings and calls fetchAd() on
 * the ad.
 */
package com.flurry.android.ymadlite.ad;

import android.content.Context;

import com.flurry.android.common.ads.AdCapability;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.adobject.YahooNativeAdImpl;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.OathAdTargeting;
import com.flurry.android.internal.YahooNativeAd;
import com.flurry.android.ymadlite.YahooAdModule;
import com.flurry.android.ymadlite.ad.impl.YahooAdCapabilitiesManager;
import com.flurry.android.ymadlite.ad.impl.YahooAdModuleInternal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class YahooNativeAdManager {
    public static final YahooNativeAdManager instance = new YahooNativeAdManager();

    public static final class YahooNativeAdBuilder {
        public YahooNativeAdImpl nativeAd;
        public final ArrayList<AdCapability> allowedCapabilities = new ArrayList();
        public final ArrayList<AdCapability> blockedCapabilities = new ArrayList();
        /**
         * Created on the first setKeywords or setOathCookies call and shared by both, so keywords
         * and cookies end up on one targeting object.
         */
        public OathAdTargeting targeting;

        /**
         * Leaves nativeAd unset, so a YahooNativeAdImpl must be assigned to the field before any
         * setter or build() is called.
         */
        public YahooNativeAdBuilder() {
        }

        /**
         * Creates the wrapped ad and limits its supported styles to a single entry, the value 1; a
         * null context throws instead.
         */
        public YahooNativeAdBuilder(Context context) {
            if (context != null) {
                this.nativeAd = new YahooNativeAdImpl(context);
                this.nativeAd.setSupportedStyles(Collections.singletonList(Integer.valueOf(1)));
                return;
            }
            throw new IllegalArgumentException("Context cannot be null!");
        }

        /**
         * The later call wins for a capability, because allowing moves it out of the blocked list.
         * ArrayList.remove drops only one occurrence, so blocking X twice and then allowing X
         * still leaves one X in the blocked list.
         */
        public YahooNativeAdBuilder allowAdCapability(AdCapability adCapability) {
            this.allowedCapabilities.add(adCapability);
            this.blockedCapabilities.remove(adCapability);
            return this;
        }

        public YahooNativeAdBuilder blockAdCapability(AdCapability adCapability) {
            this.blockedCapabilities.add(adCapability);
            this.allowedCapabilities.remove(adCapability);
            return this;
        }

        public YahooNativeAdBuilder setYmadVersion(String str) {
            this.nativeAd.setYmadVersion(str);
            return this;
        }

        public YahooNativeAdBuilder setBucketIds(List<String> list) {
            this.nativeAd.setBucketIds(list);
            return this;
        }

        public YahooNativeAdBuilder setKeywords(Map<String, String> map) {
            // A null map is logged and skipped, and targeting set by earlier calls stays on the
            // ad.
            if (map == null) {
                Flog.w("YahooNativeAdManager", "Provided keywords map is null, ignoring");
                return this;
            }
            if (this.targeting == null) {
                this.targeting = new OathAdTargeting();
            }
            // The ad is given the targeting object on every call, so it holds it even when this is
            // the first targeting call.
            this.targeting.setKeywords(map);
            this.nativeAd.setOathAdTargeting(this.targeting);
            return this;
        }

        public YahooNativeAdBuilder setA3Cookie(String str) {
            this.nativeAd.setA3Cookie(str);
            return this;
        }

        public YahooNativeAdBuilder setA1Cookie(String str) {
            this.nativeAd.setA1Cookie(str);
            return this;
        }

        public YahooNativeAdBuilder setBCookie(String str) {
            this.nativeAd.setBCookie(str);
            return this;
        }

        public YahooNativeAdBuilder setFetchListener(YahooNativeAd.FetchListener fetchListener) {
            this.nativeAd.setFetchListener(fetchListener);
            return this;
        }

        public YahooNativeAdBuilder setAuxiliaryFetchListener(YahooNativeAd.AuxiliaryFetchListener auxiliaryFetchListener) {
            this.nativeAd.setAuxiliaryFetchListener(auxiliaryFetchListener);
            return this;
        }

        public YahooNativeAdBuilder setAdUnitSections(List<String> list) {
            this.nativeAd.setAdUnitSections(list);
            return this;
        }

        public YahooNativeAdBuilder setPartnerId(String str) {
            this.nativeAd.setPartnerId(str);
            return this;
        }

        public YahooNativeAdBuilder setPartnerCampaignId(String str) {
            this.nativeAd.setPartnerCampaignId(str);
            return this;
        }

        public YahooNativeAdBuilder setOathCookies(Map<String, String> map) {
            if (map == null) {
                Flog.w("YahooNativeAdManager", "Provided Oath cookies map is null, ignoring");
                return this;
            }
            if (this.targeting == null) {
                this.targeting = new OathAdTargeting();
            }
            this.targeting.setOathCookies(map);
            this.nativeAd.setOathAdTargeting(this.targeting);
            return this;
        }

        public YahooNativeAdBuilder setUserAgent(String str) {
            this.nativeAd.setUserAgent(str);
            return this;
        }

        public YahooNativeAdBuilder setSupportedAssets(List<String> list) {
            this.nativeAd.setSupportedAssets(list);
            return this;
        }

        public YahooNativeAdBuilder setFlurryApiKey(String str) {
            this.nativeAd.setFlurryApiKey(str);
            return this;
        }

        public YahooNativeAd build() {
            // Capabilities are computed here, not in the setters, so they use whatever
            // setAdUnitSections last set; calling build() twice returns the same ad object.
            YahooNativeAdImpl yahooNativeAdImpl = this.nativeAd;
            yahooNativeAdImpl.setAdCapabilities(YahooAdCapabilitiesManager.getAdCapabilities(yahooNativeAdImpl.getAdUnitSections(), this.allowedCapabilities, this.blockedCapabilities));
            return yahooNativeAdImpl;
        }
    }

    public static YahooNativeAdManager getInstance() {
        return instance;
    }

    /**
     * Returns true once the fetch has been started and false only when ads are disabled.
     */
    public boolean fetchAd(YahooNativeAd yahooNativeAd) throws IllegalStateException {
        // The new instance is not kept; only the side effects of constructing it matter here.
        if (!YahooAdModuleInternal.initialized) {
            new YahooAdModule();
        }
        // A missing Flurry module throws before the ad's type is examined, and an ad that is not a
        // YahooNativeAdImpl throws even when ads are disabled.
        if (FlurryAdModuleInternal.getInstance() == null) {
            throw new IllegalStateException("Could not find FlurryAds module. Please make sure the library is included");
        } else if (yahooNativeAd instanceof YahooNativeAdImpl) {
            // When ads are disabled this returns false without touching the ad.
            if (YahooAdSettings.adsEnabled()) {
                YahooNativeAdImpl yahooNativeAdImpl = (YahooNativeAdImpl) yahooNativeAd;
                yahooNativeAdImpl.fetchAd();
                Flog.d("YahooNativeAdManager", "Fetching native ad object: " + yahooNativeAdImpl);
                return true;
            }
            Flog.i("YahooNativeAdManager", "Ads module is disabled. so drop the ad request");
            return false;
        } else {
            throw new IllegalStateException("Unknown YahooNativeAd");
        }
    }
}
