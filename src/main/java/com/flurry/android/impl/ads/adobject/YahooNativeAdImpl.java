/*
 * Holds the request settings for one native ad fetch, such as cookies, user agent, partner ids,
 * targeting, supported assets and styles, and ad unit sections. It drives the fetch through the
 * base ad object and reacts to the resulting ad state events. fetchAd must be called first: in
 * INIT it fills defaults from the global FlurryInternal instance and starts a base fetch, and in
 * READY it only reports the loaded ad again. A kOnFetched event promotes the prepared controller,
 * builds and parses the response, moves the state to READY, and posts the listener callback to the
 * main handler. Style, template, expiry and video checks answer from the controller only once the
 * state is READY. Partial beacon flags per ad unit and impression rules per image URL are kept in
 * two maps.
 */
package com.flurry.android.impl.ads.adobject;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.impl.ads.AdCapabilities;
import com.flurry.android.impl.ads.AdStateEvent;
import com.flurry.android.impl.ads.Counter;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.enums.AdErrorCode;
import com.flurry.android.impl.ads.internal.YahooNativeAdResponseImpl;
import com.flurry.android.impl.ads.internal.YahooNativeAdResponseParser;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.impl.ads.util.AdStateEventUtil;
import com.flurry.android.impl.ads.viewability.StaticImpressionRule;
import com.flurry.android.internal.FlurryInternal;
import com.flurry.android.internal.OathAdTargeting;
import com.flurry.android.internal.YahooNativeAd;
import com.flurry.android.internal.YahooNativeAdUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YahooNativeAdImpl extends AdObjectBase implements YahooNativeAd {
    private static final String LOGTAG = "YahooNativeAdImpl";

    /**
     * Shared by all instances and pre-incremented in the constructor, so the first instance gets
     * the ad space "DefaultAdSpace1" and the second gets "DefaultAdSpace2".
     */
    public static int sAdSpaceCounter = 0;

    /**
     * The supported styles.
     */
    public List<Integer> supportedStyles = null;

    /**
     * The client app's listener to receive the fetch events
     */
    public FetchListener fetchListener;

    /**
     * The client app's auxiliary listener to receive the fetch events
     */
    public AuxiliaryFetchListener auxiliaryFetchListener;

    /**
     * The assets that are supported by the client app.
     */
    public List<String> supportedAssets = null;

    /**
     * Ad units keyed by ad unit section.
     */
    public Map<String, List<YahooNativeAdUnit>> adUnitsMap;

    /**
     * Ad unit sections
     */
    public List<String> adUnitSections = null;

    /**
     * Bucket IDs
     */
    public List<String> bucketIds = null;

    /**
     * b cookie
     */
    public String bCookie = "";

    /**
     * a1 cookie
     */
    public String a1Cookie = "";

    /**
     * a3 cookie
     */
    public String a3Cookie = "";

    /**
     * User agent header string
     */
    public String userAgent = "";

    /**
     * The partner Id
     */
    public String partnerId = "";

    /**
     * The partner Campaign Id
     */
    public String partnerCampaignId = "";

    /**
     * The ad capabilities
     */
    public List<AdCapabilities> adCapabilities = new ArrayList<>();

    /**
     * The OathAdTargeting info
     */
    public OathAdTargeting oathAdTargeting = new OathAdTargeting();

    /**
     * The YMAD API version
     */
    public String ymadVersion = "";

    /**
     * The ad response
     */
    public YahooNativeAdResponseImpl adResponse;

    /**
     * Whether partial beacons have been fired, per ad unit identifier.
     */
    public final HashMap partialBeaconFiredMap;

    /**
     * Static third-party impression rules per image url
     */
    public final HashMap static3PImpressionRules;

    public YahooNativeAdResponseImpl getAdResponse() {
        return adResponse;
    }

    public YahooNativeAdImpl(Context context) {
        super(context, null, "DefaultAdSpace" + ++sAdSpaceCounter);
        // Starting in INIT is what makes the first fetchAd call run a real fetch instead of
        // re-reporting a loaded ad.
        fState = State.INIT;
        partialBeaconFiredMap = new HashMap<String, Boolean>();
        static3PImpressionRules = new HashMap<String, List<StaticImpressionRule>>();
    }

    @Override
    public boolean isVideoAd() {
        // Assets come from the fetched ad's controller, so before READY the answer is false. After
        // READY, the first asset named videoUrl, vastAd or portraitVideoUrl makes it true.
        if (!fState.equals(State.READY)) {
            return false;
        }
        for (NativeAsset asset : getAdController().getNativeAdAssets()) {
            if (asset.name.equals("videoUrl") || asset.name.equals("vastAd") || asset.name.equals("portraitVideoUrl")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getRequestedAdSpaces() {
        return adUnitSections;
    }

    @Override
    public boolean isTileAd() {
        return super.isTileAd();
    }

    /**
     * Apply defaults from FlurryInternal where values are not set.
     */
    public final void applyDefaults() {
        // An API key set on this object is pushed into the global FlurryInternal instance rather
        // than read from it.
        if (!TextUtils.isEmpty(fFlurryApiKey)) {
            FlurryInternal.getInstance().setApiKey(fFlurryApiKey);
        }

        // The defaults are not applied the same way for every field. The version, user agent and
        // partner id are filled only when empty here. The three cookies are overwritten by any
        // non-empty global value, even if they were already set on this object.
        if (TextUtils.isEmpty(getYmadVersion())) {
            setYmadVersion("14.6.3");
        }
        if (!TextUtils.isEmpty(FlurryInternal.getInstance().getBCookie())) {
            setBCookie(FlurryInternal.getInstance().getBCookie());
        }
        if (!TextUtils.isEmpty(FlurryInternal.getInstance().getA1Cookie())) {
            setA1Cookie(FlurryInternal.getInstance().getA1Cookie());
        }
        if (!TextUtils.isEmpty(FlurryInternal.getInstance().getA3Cookie())) {
            setA3Cookie(FlurryInternal.getInstance().getA3Cookie());
        }
        if (TextUtils.isEmpty(userAgent)) {
            setUserAgent(FlurryInternal.getInstance().getUserAgent());
        }
        if (TextUtils.isEmpty(partnerId)) {
            setPartnerId(FlurryInternal.getInstance().getPartnerId());
        }
    }

    public void fetchAd() {
        // Holding the lock keeps the state check and the start of the fetch atomic with respect to
        // the READY transition in onAdStateEvent. In any state other than INIT or READY the call
        // does nothing.
        synchronized (this) {
            if (State.INIT.equals(fState)) {
                Counter.getInstance().incrementCounter("nativeAdFetch", 1);
                applyDefaults();
                fetchAdFromBase();
            }
            else if (State.READY.equals(fState)) {
                Flog.d(LOGTAG, "InternalNativeAdObject fetched: " + this);
                // An already loaded ad is reported as fetched again instead of being fetched a
                // second time.
                AdStateEventUtil.fireOnFetched(this);
            }
        }
    }

    @Override
    public String getA1Cookie() {
        return a1Cookie;
    }

    @Override
    public String getA3Cookie() {
        return a3Cookie;
    }

    @Override
    public List<AdCapabilities> getAdCapabilities() {
        return adCapabilities;
    }

    @Override
    public YahooNativeAdUnit getAdUnit(String adSpace, String id) {
        // Does a linear search of the section's list and returns the first unit whose id equals
        // the given id. It returns null when the section is absent, its list is empty, or no unit
        // matches.
        List<YahooNativeAdUnit> adUnits = adUnitsMap.get(adSpace);
        if (adUnits != null && !adUnits.isEmpty()) {
            for (YahooNativeAdUnit unit : adUnits) {
                if (unit.getId().equals(id)) {
                    return unit;
                }
            }
        }
        return null;
    }

    @Override
    public List<String> getAdUnitSections() {
        return adUnitSections;
    }

    @Override
    public Map<String, List<YahooNativeAdUnit>> getAdUnitsMap() {
        return adUnitsMap;
    }

    @Override
    public AuxiliaryFetchListener getAuxiliaryFetchListener() {
        return auxiliaryFetchListener;
    }

    @Override
    public String getBCookie() {
        return bCookie;
    }

    @Override
    public List<String> getBucketIds() {
        return bucketIds;
    }

    @Override
    public String getFlurryApiKey() {
        return fFlurryApiKey;
    }

    @Override
    public OathAdTargeting getOathAdTargeting() {
        return oathAdTargeting;
    }

    public boolean getPartialBeaconFired(final String adUnitIdentifier) {
        // An identifier that was never recorded reads as false.
        Boolean partialBeaconFired = (Boolean) partialBeaconFiredMap.get(adUnitIdentifier);
        return partialBeaconFired == null ? false : partialBeaconFired;
    }

    @Override
    public String getPartnerCampaignId() {
        return partnerCampaignId;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    public List<StaticImpressionRule> getStatic3PImpressionRules(final String imageUrl) {
        // Returns null when no rules were stored for this image URL.
        return (List<StaticImpressionRule>) static3PImpressionRules.get(imageUrl);
    }

    public int getStyle() {
        // Before the ad is READY there is no fetched native info, so 0 is returned.
        if (!State.READY.equals(fState)) {
            return 0;
        }

        return getAdController().getNativeAdInfo().style;
    }

    public List<String> getSupportedAssets() {
        return this.supportedAssets;
    }

    public List<Integer> getSupportedStyles() {
        return this.supportedStyles;
    }

    public String getTemplate() {
        // Returns null until the ad is READY.
        if (!State.READY.equals(fState)) {
            return null;
        }

        return getAdController().getNativeAdInfo().template;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getYmadVersion() {
        return ymadVersion;
    }

    @Override
    public boolean isExpired() {
        // An ad that is not yet READY is never reported as expired.
        if (!State.READY.equals(fState)) {
            return false;
        }

        return getAdController().isExpired();
    }

    @Override
    public boolean isReady() {
        synchronized (this) {
            return State.READY.equals(fState);
        }
    }

    @Override
    public void onAdStateEvent(AdStateEvent event) {
        // The handler receives events for other ad objects as well, and only those about this
        // instance are acted on.
        if (event.fAdObject != this) {
            return;
        }

        AdStateEvent.AdEventType eventType = event.fType;
        if (eventType == null) {
            return;
        }

        switch (eventType) {
        case kOnFetched:
            // Without a prepared controller there is nothing to promote, so the fetch is reported
            // as failed with kMissingAdController and the state stays unchanged.
            if (getPreparedAdController() == null) {
                AdStateEventUtil.fireOnFetchFailed(this, AdErrorCode.kMissingAdController);
                break;
            }
            // The order matters here. The prepared controller is promoted before the response is
            // created and parsed, and the state becomes READY only after parsing. As a result,
            // isReady and the READY-gated getters never see a ready ad without a response.
            promotePreparedAd();
            adResponse = new YahooNativeAdResponseImpl(this);
            YahooNativeAdResponseParser.parseYahooNativeAd(this);
            synchronized (this) {
                fState = State.READY;
            }
            Counter.getInstance().incrementCounter("nativeAdReady", 1);
            // The callback is posted only if a fetch listener is set. It runs on the main handler,
            // not on the thread that delivered the event.
            if (fetchListener != null) {
                FlurryAdModuleInternal.getInstance().postOnMainHandler(new OnFetchedRunnable(this));
            }
            break;
        case kOnFetchFailed:
            // Only the kUnfilled error code is counted as unfilled. Other failures still reach the
            // listener but are not counted.
            if (event.fErrorCode == AdErrorCode.kUnfilled) {
                Counter.getInstance().incrementCounter("nativeAdUnfilled", 1);
            }
            if (fetchListener != null) {
                FlurryAdModuleInternal.getInstance().postOnMainHandler(new OnFetchFailedRunnable(this, event));
            }
            break;
        case kOnAppExit:
            setAppExit();
            break;
        }
    }

    public void setA1Cookie(String a1Cookie) {
        this.a1Cookie = a1Cookie;
    }

    public void setA3Cookie(String a3Cookie) {
        this.a3Cookie = a3Cookie;
    }

    public void setAdCapabilities(List<AdCapabilities> adCapabilities) {
        this.adCapabilities = adCapabilities;
    }

    public void setAdUnitSections(List<String> adUnitSections) {
        this.adUnitSections = adUnitSections;
    }

    public void setAdUnitsMap(Map<String, List<YahooNativeAdUnit>> adUnitsMap) {
        this.adUnitsMap = adUnitsMap;
    }

    @Override
    public void setAuxiliaryFetchListener(AuxiliaryFetchListener auxiliaryFetchListener) {
        this.auxiliaryFetchListener = auxiliaryFetchListener;
    }

    public void setBCookie(String bCookie) {
        this.bCookie = bCookie;
    }

    public void setBucketIds(List<String> bucketIds) {
        this.bucketIds = bucketIds;
    }

    @Override
    public void setFetchListener(FetchListener listener) {
        this.fetchListener = listener;
    }

    public void setFlurryApiKey(String flurryApiKey) {
        this.fFlurryApiKey = flurryApiKey;
    }

    @Override
    public void setOathAdTargeting(OathAdTargeting oathAdTargeting) {
        // A null argument is ignored with a warning, so the previous targeting stays in place.
        // Initially that is the default instance created at construction.
        if (oathAdTargeting == null) {
            Flog.w(LOGTAG, "Provided OathAdTargeting is null and will not be used");
        }
        else {
            this.oathAdTargeting = oathAdTargeting;
        }
    }

    public void setPartialBeaconFired(final String adUnitIdentifier, boolean partialBeaconFired) {
        // A later call for the same identifier overwrites the earlier flag.
        partialBeaconFiredMap.put(adUnitIdentifier, partialBeaconFired);
    }

    public void setPartnerCampaignId(String partnerCampaignId) {
        this.partnerCampaignId = partnerCampaignId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setStatic3PImpressionRules(final String imageUrl, List<StaticImpressionRule> staticImpressionRule) {
        // Replaces any rules already stored for the same image URL.
        static3PImpressionRules.put(imageUrl, staticImpressionRule);
    }

    public void setSupportedAssets(List<String> supportedAssets) {
        this.supportedAssets = supportedAssets;
    }

    public void setSupportedStyles(List<Integer> supportedStyles) {
        this.supportedStyles = supportedStyles;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setYmadVersion(String ymadVersion) {
        this.ymadVersion = ymadVersion;
    }
}
