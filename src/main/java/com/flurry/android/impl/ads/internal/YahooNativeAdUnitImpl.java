/*
 * Wraps an AdUnitData and answers its getters by searching the unit's native assets by name on
 * every call. Nothing is cached except a call-to-action section set from outside. Images are built
 * from an asset's url plus its own width and height, and numeric assets are parsed with fallbacks
 * instead of exceptions. The notify methods log snoopy ad actions through FlurryInternal and open
 * urls with the ad object's context. notifyShown logs once per instance; the click methods log on
 * every call.
 */
package com.flurry.android.impl.ads.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.controller.AdUnitData;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.protocol.v14.AdUnit;
import com.flurry.android.impl.ads.protocol.v14.NativeAdInfo;
import com.flurry.android.impl.ads.protocol.v14.NativeAsset;
import com.flurry.android.internal.AdImage;
import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.FlurryInternal;
import com.flurry.android.internal.IVideoState;
import com.flurry.android.internal.SponsoredAd;
import com.flurry.android.internal.YahooNativeAdAsset;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.internal.snoopy.SnoopyHelper;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One ad unit of a fetched native ad: its texts, images and urls are the unit's native assets
 * (looked up by name), and the notify calls report what the user saw and tapped (snoopy ad
 * actions; a tap opens the unit's click url).
 */
public class YahooNativeAdUnitImpl implements YahooNativeAdUnit {
    private static final String TAG = "YahooNativeAdUnitImpl";

    public final AdUnitData adUnitData;
    public final IAdObject adObject;
    public final String adUnitSection;
    public final long creationTime;
    public CallToActionSection callToActionSection;
    /**
     * Starts as an empty reference, so the getter and clear() never meet null. The weak hold
     * leaves the view free to be collected.
     */
    public WeakReference<View> trackingViewForVideo = new WeakReference<>(null);
    /**
     * Sent as the status value of click actions (1002, 1003). It is 0 until setClickHitRegion is
     * called.
     */
    public int clickHitRegion;
    /**
     * Guards notifyShown, and through it setTrackingViewForCarouselCard, so impression 1001 is
     * logged at most once per instance.
     */
    public boolean shown;

    public YahooNativeAdUnitImpl(AdUnitData adUnitData, IAdObject adObject, String adUnitSection) {
        this.adUnitData = adUnitData;
        this.adObject = adObject;
        this.adUnitSection = adUnitSection;
        // Wall-clock milliseconds, stamped once at construction.
        this.creationTime = System.currentTimeMillis();
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void onDestroy() {
        trackingViewForVideo.clear();
    }

    /** The value of the unit's native asset of this name, or null. */
    public final String getAssetValue(String name) {
        NativeAsset asset = findAsset(name);
        return asset != null ? asset.value : null;
    }

    /**
     * Linear scan in list order. With duplicate names the first match wins, and assets with a null
     * name never match.
     */
    private NativeAsset findAsset(String name) {
        List<NativeAsset> assets = adUnitData.getNativeAdAssets();
        if (assets != null) {
            for (NativeAsset asset : assets) {
                if (asset.name != null && asset.name.equals(name)) {
                    return asset;
                }
            }
        }
        return null;
    }

    private AdImage getImage(String name) {
        NativeAsset asset = findAsset(name);
        // A missing asset or an empty value gives no image instead of attempting to build a URL.
        if (asset == null || TextUtils.isEmpty(asset.value)) {
            return null;
        }
        try {
            // The size comes from the asset, so get82By82Image and the other image getters report
            // whatever dimensions the server sent, not the ones in their names.
            return new AdImage(new URL(asset.value), asset.width, asset.height);
        } catch (MalformedURLException e) {
            Flog.d(TAG, "Bad image url of asset " + name + ": " + asset.value);
            return null;
        }
    }

    /**
     * Parses the trimmed text as an int. For example, " 12 " gives 12. Null, empty or non-numeric
     * text gives the fallback, as does "12a" or "2147483648", which is beyond the int range.
     */
    private static int parseInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public String getId() {
        return String.valueOf(adUnitData.getAdUnit().getId());
    }

    @Override
    public String getCreativeId() {
        return getAssetValue("creativeId");
    }

    @Override
    public String getAdUnitSection() {
        return adUnitSection;
    }

    @Override
    public String getRequestId() {
        return getAssetValue("requestId");
    }

    @Override
    public AdUnit getAdUnitData() {
        return adUnitData.getAdUnit();
    }

    @Override
    public String getHeadline() {
        return getAssetValue("headline");
    }

    @Override
    public String getSummary() {
        return getAssetValue("summary");
    }

    @Override
    public String getSponsor() {
        return getAssetValue("source");
    }

    @Override
    public String getAppName() {
        return getAssetValue("appName");
    }

    @Override
    public String getAppInfo() {
        NativeAdInfo info = adUnitData.getNativeAdInfo();
        return info != null ? info.appInfo : null;
    }

    @Override
    public String getPackageName() {
        return getAssetValue("packageName");
    }

    @Override
    public String getClickUrl() {
        return getAssetValue("clickUrl");
    }

    @Override
    public String getLandingPageUrl() {
        return getAssetValue("landingPageUrl");
    }

    @Override
    public String getAdDomain() {
        return getAssetValue("adDomain");
    }

    @Override
    public String getRatingString() {
        return getAssetValue("appRating");
    }

    @Override
    public int getRatingCount() {
        // A missing or unparsable count reads as 0.
        return parseInt(getAssetValue("appRatingCount"), 0);
    }

    /** The app rating ("4.5/5" or "4.5") as a percent of the best rating. */
    @Override
    public double getRatingPercent() {
        String rating = getRatingString();
        if (TextUtils.isEmpty(rating)) {
            return 0;
        }
        // Examples: "4.5/5" gives 4.5*100/5 = 90. "4" has no denominator, so 5 is used and the
        // result is 80. "3/0" gives 0 because the best rating must be positive. Text after a
        // second slash is ignored.
        try {
            String[] parts = rating.split("/");
            double value = Double.parseDouble(parts[0].trim());
            double best = parts.length > 1 ? Double.parseDouble(parts[1].trim()) : 5;
            return best > 0 ? value * 100 / best : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getCountdownTime() {
        // A missing value, non-numeric text or a number beyond the long range gives 0.
        String value = getAssetValue("countdownTime");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean isVideoAd() {
        // Having any of the three video assets makes this a video ad, even when that asset's value
        // is empty.
        return findAsset("videoUrl") != null || findAsset("vastAd") != null || findAsset("portraitVideoUrl") != null;
    }

    @Override
    public boolean isTileAd() {
        NativeAdInfo info = adUnitData.getNativeAdInfo();
        // Only the exact template string "tile" counts. Null info or a null template gives false.
        return info != null && "tile".equals(info.template);
    }

    @Override
    public int getDisplayType() {
        return FlurryInternal.parseDisplayType(getAssetValue("displayType"));
    }

    @Override
    public int getMediaType() {
        // Video wins over images. Otherwise either large image asset with a non-empty, well-formed
        // url makes this an image ad.
        if (isVideoAd()) {
            return FlurryInternal.MEDIA_TYPE_VIDEO;
        }
        return get1200By627Image() != null || get627By627Image() != null
                ? FlurryInternal.MEDIA_TYPE_DEFAULT_IMAGE : FlurryInternal.MEDIA_TYPE_DEFAULT_NONE;
    }

    @Override
    public String getInteractionType() {
        return getAssetValue("interactionType");
    }

    @Override
    public int getInteractionTypeVal() {
        return parseInt(getAssetValue("interactionTypeVal"), 0);
    }

    @Override
    public String getLayoutType() {
        return getAssetValue("layoutType");
    }

    @Override
    public String getLRECAdMarkUp() {
        return getAssetValue("lrecAdMarkup");
    }

    @Override
    public String getShowURLFormat() {
        return getAssetValue("showUrlFormat");
    }

    @Override
    public String getClickURLFormat() {
        return getAssetValue("clickUrlFormat");
    }

    @Override
    public String getClickUrlForFlurry() {
        return getAssetValue("clickUrlForFlurry");
    }

    @Override
    public boolean isCallActionAvailable() {
        // Any non-empty phone asset makes this a call ad.
        return !TextUtils.isEmpty(getAssetValue("callToActionPhone"));
    }

    @Override
    public boolean isDynamicNonCallCTAAvailable() {
        // Requires no phone number, so this check and isCallActionAvailable never both return
        // true.
        return !TextUtils.isEmpty(getAssetValue("callToAction")) && !isCallActionAvailable();
    }

    @Override
    public AdImage getPortraitImage() {
        return getImage("portraitImage");
    }

    @Override
    public AdImage getAppIcon() {
        return getImage("secHqBrandingLogo");
    }

    @Override
    public AdImage get180By180Image() {
        return getImage("secOrigImg");
    }

    @Override
    public AdImage get82By82Image() {
        return getImage("secImage");
    }

    @Override
    public AdImage get1200By627Image() {
        return getImage("secHqImage");
    }

    @Override
    public AdImage get627By627Image() {
        return getImage("secHqSquareImage");
    }

    @Override
    public CallToActionSection getCallToActionSection() {
        // A section passed to setCallToActionSection takes precedence over one built from the
        // assets.
        if (callToActionSection != null) {
            return callToActionSection;
        }
        String text = getAssetValue("callToAction");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Built anew on each call. The interaction type fills the type field, the click url fills
        // the url field, and the phone number may be null.
        return new CallToActionSectionImpl(getInteractionType(), text, getAssetValue("callToActionPhone"), getClickUrl());
    }

    public void setCallToActionSection(CallToActionSection callToActionSection) {
        this.callToActionSection = callToActionSection;
    }

    @Override
    public VideoSection getVideoSection() {
        // Non-video units get no section at all.
        if (!isVideoAd()) {
            return null;
        }
        // The anonymous section reads this unit's assets on each call, so its values track the
        // same asset list.
        return new VideoSection() {
            @Override
            public URL getPrePlayUrl() {
                AdImage image = get1200By627Image();
                return image != null ? image.getUrl() : null;
            }

            @Override
            public String getPostPlayOverlayString() {
                return getAssetValue("postPlayOverlay");
            }

            @Override
            public int getRequiredMinPixelsPercent() {
                // Defaults to 50 when the asset is missing or not an integer.
                return parseInt(getAssetValue("videoMinPixelsPercent"), 50);
            }

            @Override
            public String getVideoEndCardUrl() {
                return getAssetValue("videoEndCardUrl");
            }

            @Override
            public String[] getVideoEndCardBlacklist() {
                String list = getAssetValue("videoEndCardBlacklist");
                // Split on commas without trimming, so "a, b" yields "a" and " b".
                return TextUtils.isEmpty(list) ? null : list.split(",");
            }
        };
    }

    @Override
    public IVideoState getVideoState() {
        return null;
    }

    @Override
    public SponsoredAd getSponsoredAdAsset() {
        return null;
    }

    @Override
    public List<YahooNativeAdAsset> getAssetList() {
        List<NativeAsset> assets = adUnitData.getNativeAdAssets();
        if (assets == null) {
            // Returns an immutable empty list rather than null, so callers can iterate without a
            // null check.
            return Collections.emptyList();
        }
        List<YahooNativeAdAsset> list = new ArrayList<>(assets.size());
        for (NativeAsset asset : assets) {
            // Each call wraps the assets in new YahooNativeAdAsset objects.
            list.add(new YahooNativeAdAsset(asset));
        }
        return list;
    }

    @Override
    public YahooNativeAdAsset getAsset(String name) {
        NativeAsset asset = findAsset(name);
        return asset != null ? new YahooNativeAdAsset(asset) : null;
    }

    @Override
    public void setClickHitRegion(int hitRegion) {
        this.clickHitRegion = hitRegion;
    }

    @Override
    public void setTrackingViewForVideo(View trackingView) {
        // Replaces the reference instead of updating it, and holds the new view weakly.
        trackingViewForVideo = new WeakReference<>(trackingView);
    }

    @Override
    public View getTrackingViewForVideo() {
        return trackingViewForVideo.get();
    }

    @Override
    public void setTrackingViewForCarouselCard(View view, AdParams adParams) {
        // A carousel card's view counts as the unit being shown, under the same once-only rule.
        notifyShown(adParams, view);
    }

    /** The first time the unit is shown, the view is reported (snoopy ad action 1001). */
    @Override
    public void notifyShown(AdParams adParams, View view) {
        if (shown) {
            return;
        }
        shown = true;
        // Reports action 1001 with an empty status and the click url, with the clicked flag false.
        logAdAction(1001, "", getClickUrl(), false);
    }

    @Override
    public void notifyRemoved() {
        trackingViewForVideo.clear();
    }

    @Override
    public void notifyClicked(AdParams adParams) {
        // Logs action 1002 with the hit region as its status on every call, then opens the click
        // url.
        logAdAction(1002, String.valueOf(clickHitRegion), getClickUrl(), true);
        openUrl(getClickUrl());
    }

    @Override
    public void notifyCallToActionClicked(AdParams adParams) {
        // Dials the phone number through a tel: url when the section is the built-in class and has
        // a phone number. Otherwise, including when a section of another class was set, it opens
        // the click url.
        logAdAction(1003, String.valueOf(clickHitRegion), getClickUrl(), true);
        CallToActionSection callToAction = getCallToActionSection();
        if (callToAction instanceof CallToActionSectionImpl
                && !TextUtils.isEmpty(((CallToActionSectionImpl) callToAction).phoneNumber)) {
            openUrl("tel:" + ((CallToActionSectionImpl) callToAction).phoneNumber);
        } else {
            openUrl(getClickUrl());
        }
    }

    @Override
    public void notifyEvent(int event, AdParams adParams) {
        // Events are only logged here; no snoopy action is reported.
        Flog.d(TAG, "Ad unit " + getId() + " event " + event);
    }

    @Override
    public void notifyAdIconClicked() {
        // Logs action 1006 and then opens the ad-choices url. If that asset is missing, the log
        // still happens with a null url and nothing opens.
        logAdAction(1006, "", getAssetValue("adChoicesUrl"), true);
        openUrl(getAssetValue("adChoicesUrl"));
    }

    @Override
    public void processEndCardImpression(Map<String, String> params) {
        // End-card impressions reuse action 1001 with status "endCard". They are not guarded by
        // shown, so each call logs.
        logAdAction(1001, "endCard", getAssetValue("videoEndCardUrl"), false);
    }

    private void logAdAction(int actionId, String statusValue, String url, boolean isAdClicked) {
        // Without a snoopy helper, the action is dropped without any log.
        SnoopyHelper snoopyHelper = FlurryInternal.getInstance().getSnoopyHelper();
        if (snoopyHelper != null) {
            // isAdClicked is passed for both of the last two flags.
            snoopyHelper.logAdAction(this, actionId, statusValue, url, isAdClicked, isAdClicked);
        }
    }

    private void openUrl(String url) {
        Context context = adObject.getAdContext();
        // A null context or an empty url opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Flog.d(TAG, "No app opens " + url);
        }
    }

    /** The unit's call to action: its kind, text, phone number (call ads) and url. */
    public static class CallToActionSectionImpl implements CallToActionSection {
        public final String type;
        public final String text;
        /**
         * Null when the unit has no callToActionPhone asset. notifyCallToActionClicked dials it
         * when it is present.
         */
        public final String phoneNumber;
        public final String url;

        public CallToActionSectionImpl(String type, String text, String phoneNumber, String url) {
            this.type = type;
            this.text = text;
            this.phoneNumber = phoneNumber;
            this.url = url;
        }

        @Override
        public String getCallToActionText() {
            return text;
        }
    }
}
