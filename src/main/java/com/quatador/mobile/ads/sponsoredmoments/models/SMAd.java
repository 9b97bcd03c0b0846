/*
 * Base model for a sponsored-moments ad. At construction it copies display data (portrait image,
 * call to action, sponsor, summary, feedback and ad choices URLs, pre-tap format) out of either a
 * flurry YahooNativeAdUnit or an SMNativeAd, and keeps the unit for event reporting. Whether
 * shown, click, call-to-action and carousel-card events go to the SMNativeAd or to the flurry unit
 * depends on isNativeAdProvidersEnabled, which is read from SMAdManager once per instance. Flags
 * mark special kinds of ad, downloadImage fetches the portrait image with Glide in the background,
 * and an optional SMSponsoredAd supplies asset URLs.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flurry.android.internal.AdImage;
import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.display.model.DisplayAd;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdParams;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.panorama.Hotspot;
import com.quatador.mobile.ads.sponsoredmoments.parser.NativeAdParsingUtils;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsUIUtils;
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.HashMap;
import java.util.List;

public class SMAd extends Ad {
    public static int AS_TOUCHPOINT_VALUE = 6;
    public static int AS_NON_TOUCHPOINT_VALUE = 3;
    public enum AD_SOURCE {
        CLIENT,
        SMSDK
    }
    /**
     * Defaults to SMSDK; nothing in this class changes it.
     */
    public AD_SOURCE mAdSource = AD_SOURCE.SMSDK;

    public static final String TABOOLA_ADVERTISER_ID = "2351069";

    protected String mSecAcctIconUrl;
    protected Bitmap mImageBitmap;
    protected String mCTAButtonString;
    protected String mCTAHeadline;
    protected String mCTAUrlString;
    protected String mPortraitImageUrl;
    protected int mPortraitImageWidth;
    protected int mPortraitImageHeight;
    protected String adFeedbackConfigUrl;
    protected String adFeebackBeaconUrl;
    protected String advertiserId;
    protected String adChoicesUrl;
    protected boolean mIsLargeCard = false;
    protected boolean mIsNativeUpgrade = false;

    protected AdLatencyMetric mAdLatency;
    protected TaboolaAdLatencyMetric mTaboolaAdLatency;
    public SMSponsoredAd sponsoredAd;

    public  String preTapFormat;

    protected boolean mIsPassThrough;

    protected boolean mIsDisplayAd = false;
    /** The display ad that an SMDisplayAd stands for. */
    protected DisplayAd mDisplayAd;

    protected boolean mIsGAMAd = false;

    protected boolean mIsTaboolaAd = false;

    protected int mAdUnitId;

    protected int mDisplayType;

    protected boolean mIsImageDownloaded = false;

    /**
     * Read once when the instance is created, before any constructor body runs, so later changes
     * to the manager setting do not affect this ad. The notify methods branch on it.
     */
    protected final Boolean isNativeAdProvidersEnabled = SMAdManager.getInstance().isNativeAdProvidersEnabled();

    /**
     * The ad unit behind this ad: a flurry unit, or an SMNativeAd when native ad providers are
     * enabled. Events are forwarded to the one the provider setting selects.
     */
    protected YahooNativeAdUnit mYahooAdUnit;
    protected SMNativeAd mSMNativeAd;
    /**
     * Params passed with every flurry event; the native ad events use mSmNativeAdParams instead.
     */
    protected AdParams mAdParams = AdParams.EMPTY;
    protected SMNativeAdParams mSmNativeAdParams = SMNativeAdParams.Companion.buildStreamImpression(0);
    protected boolean mIsDMAd = false;
    protected boolean mIsCollectionMoments = false;
    protected boolean mIs360Ad = false;
    protected boolean mIsPlayableMomentsAd = false;
    protected boolean mIsPortrait3DHtml = false;
    protected boolean mHasLargeCard3DHtml = false;
    protected String m3DHtmlUrl;
    /**
     * Starts empty. Only the SMNativeAd constructor and setHotspotMap replace it, so an ad built
     * from a flurry unit keeps an empty map.
     */
    protected HashMap<Integer, Hotspot> mHotspotMap = new HashMap<>();
    protected String mSponsor;
    protected String mSummary;
    protected String mCreativeId;
    protected String mAdUnitSection;
    protected Long mCountdownTime;

    public SMAd() {
    }

    /**
     * A null unit leaves every field at its default. Without ad unit data, mAdUnitId stays 0.
     * Width and height are copied whenever a portrait image exists, even if it has no URL.
     */
    public SMAd(final YahooNativeAdUnit yahooAdUnit) {
        mYahooAdUnit = yahooAdUnit;
        if (yahooAdUnit == null) {
            return;
        }
        if (yahooAdUnit.getAdUnitData() != null) {
            mAdUnitId = yahooAdUnit.getAdUnitData().getId();
        }
        final AdImage portraitImage = yahooAdUnit.getPortraitImage();
        if (portraitImage != null) {
            mPortraitImageWidth = portraitImage.getWidth();
            mPortraitImageHeight = portraitImage.getHeight();
            if (portraitImage.getUrl() != null) {
                mPortraitImageUrl = portraitImage.getUrl().toString();
            }
        }
        if (yahooAdUnit.getCallToActionSection() != null) {
            mCTAButtonString = yahooAdUnit.getCallToActionSection().getCallToActionText();
        }
        mCTAUrlString = yahooAdUnit.getClickUrl();
        mCTAHeadline = yahooAdUnit.getHeadline();
        mSponsor = yahooAdUnit.getSponsor();
        mSummary = yahooAdUnit.getSummary();
        mCreativeId = yahooAdUnit.getCreativeId();
        mAdUnitSection = yahooAdUnit.getAdUnitSection();
        mCountdownTime = yahooAdUnit.getCountdownTime();
        mDisplayType = yahooAdUnit.getDisplayType();
        // Feedback, advertiser, ad choices and pre-tap values come from the adView tag that the
        // parsing utility builds; if it returns null, those fields stay null.
        final AdViewTag adViewTag = NativeAdParsingUtils.INSTANCE.parseYahooNativeAdUnitToAdViewTag(yahooAdUnit);
        if (adViewTag != null) {
            adFeedbackConfigUrl = adViewTag.getFeedbackConfigUrl();
            adFeebackBeaconUrl = adViewTag.getFeedbackBeaconUrl();
            advertiserId = adViewTag.getAdvertiserId();
            adChoicesUrl = adViewTag.getAdChoicesUrl();
            preTapFormat = adViewTag.getPreTapFormat();
        }
    }

    /**
     * Also takes the native ad's flurry unit, so both references may be set and getYahooAdUnit can
     * return non-null here too.
     */
    public SMAd(final SMNativeAd smNativeAd) {
        mSMNativeAd = smNativeAd;
        if (smNativeAd == null) {
            return;
        }
        mYahooAdUnit = smNativeAd.getYahooNativeAdUnit();
        mAdUnitId = smNativeAd.getAdUnitId();
        // Width and height arrive boxed. The null checks keep unboxing from throwing and leave 0
        // when a value is absent.
        if (smNativeAd.getPortraitImageWidth() != null) {
            mPortraitImageWidth = smNativeAd.getPortraitImageWidth();
        }
        if (smNativeAd.getPortraitImageHeight() != null) {
            mPortraitImageHeight = smNativeAd.getPortraitImageHeight();
        }
        mPortraitImageUrl = smNativeAd.getPortraitImageUrl();
        mCTAButtonString = smNativeAd.getCtaButtonString();
        mCTAUrlString = smNativeAd.getCtaUrlString();
        mCTAHeadline = smNativeAd.getCtaHeadline();
        mSponsor = smNativeAd.getSponsor();
        mSummary = smNativeAd.getSummary();
        mCreativeId = smNativeAd.getCreativeId();
        mAdUnitSection = smNativeAd.getAdUnitSection();
        mCountdownTime = smNativeAd.getCountdownTime();
        // Replaces the default empty map with the native ad's own map, which is shared rather than
        // copied.
        mHotspotMap = smNativeAd.getHotspotMap();
        adFeedbackConfigUrl = smNativeAd.getFeedbackConfigUrl();
        adFeebackBeaconUrl = smNativeAd.getFeedbackBeaconUrl();
        advertiserId = smNativeAd.getAdvertiserId();
        adChoicesUrl = smNativeAd.getAdChoicesUrl();
        preTapFormat = smNativeAd.getPreTapFormat();
    }

    /**
     * The first unit of the list stands for the ad.
     */
    public SMAd(final List<YahooNativeAdUnit> yahooAdUnits) {
        // The list must be non-null, since isEmpty is called on it; an empty list builds an ad
        // with no unit.
        this(yahooAdUnits.isEmpty() ? null : yahooAdUnits.get(0));
    }

    public SMAd(final List<SMNativeAd> smNativeAds, final Boolean isNativeAdProvidersEnabled) {
        // Uses the first native ad; a null or empty list builds an ad with no unit.
        this(smNativeAds == null || smNativeAds.isEmpty() ? null : smNativeAds.get(0));
    }

    public YahooNativeAdUnit getYahooAdUnit() {
        return mYahooAdUnit;
    }

    public SMNativeAd getSMNativeAd() {
        return mSMNativeAd;
    }

    public AdParams getAdParams() {
        return mAdParams;
    }

    public SMNativeAdParams getSmNativeAdParams() {
        return mSmNativeAdParams;
    }

    public String getAdUnitSection() {
        return mAdUnitSection;
    }

    public Long getCountDownTime() {
        return mCountdownTime;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

    public boolean isDMAd() {
        return mIsDMAd;
    }

    public boolean isCollectionMoments() {
        return mIsCollectionMoments;
    }

    public boolean is360Ad() {
        return mIs360Ad;
    }

    public void set360Ad(boolean is360Ad) {
        mIs360Ad = is360Ad;
    }

    public boolean isPlayableMomentsAd() {
        return mIsPlayableMomentsAd;
    }

    public void setPlayableMomentsAd(boolean isPlayableMomentsAd) {
        mIsPlayableMomentsAd = isPlayableMomentsAd;
    }

    public boolean isPortrait3DHtml() {
        return mIsPortrait3DHtml;
    }

    public void setPortrait3DHtml(boolean isPortrait3DHtml) {
        mIsPortrait3DHtml = isPortrait3DHtml;
    }

    public boolean hasLargeCard3DHtml() {
        return mHasLargeCard3DHtml;
    }

    public void setHasLargeCard3DHtml(boolean hasLargeCard3DHtml) {
        mHasLargeCard3DHtml = hasLargeCard3DHtml;
    }

    public String get3DHtmlUrl() {
        return m3DHtmlUrl;
    }

    public void set3DHtmlUrl(String html3DUrl) {
        m3DHtmlUrl = html3DUrl;
    }

    public HashMap<Integer, Hotspot> getHotspotMap() {
        return mHotspotMap;
    }

    public void setHotspotMap(HashMap<Integer, Hotspot> hotspotMap) {
        mHotspotMap = hotspotMap;
    }

    /**
     * Routes the event to the SMNativeAd when the provider flag is on and to the flurry unit
     * otherwise, and the chosen reference must be non-null. The flurry-unit constructor never sets
     * mSMNativeAd. notifyClicked, notifyCallToActionClicked and notifyAction follow the same rule.
     */
    public void notifyShown(final View view) {
        if (isNativeAdProvidersEnabled) {
            mSMNativeAd.notifyShown(view, mSmNativeAdParams);
        } else {
            mYahooAdUnit.notifyShown(mAdParams, view);
        }
    }

    public void notifyClicked() {
        if (isNativeAdProvidersEnabled) {
            mSMNativeAd.notifyClicked(mSmNativeAdParams);
        } else {
            mYahooAdUnit.notifyClicked(mAdParams);
        }
    }

    public void notifyCallToActionClicked() {
        if (isNativeAdProvidersEnabled) {
            mSMNativeAd.notifyCallToActionClicked(mSmNativeAdParams);
        } else {
            mYahooAdUnit.notifyCallToActionClicked(mAdParams);
        }
    }

    /**
     * Tracks the view of the current card (carousel or collection item) with the current params.
     */
    public void notifyAction(final View view) {
        if (isNativeAdProvidersEnabled) {
            mSMNativeAd.setTrackingViewForCarouselCard(view, mSmNativeAdParams);
        } else {
            mYahooAdUnit.setTrackingViewForCarouselCard(view, mAdParams);
        }
    }

    /**
     * Loads getPortraitImageUrl asynchronously. mImageBitmap and the downloaded flag change only
     * when Glide delivers a bitmap, so until then isImageDownloaded is false and getImageBitmap
     * returns null.
     */
    public void downloadImage(Context context) {
        long startTime = System.currentTimeMillis();
        GlideCustomTarget target = new GlideCustomTarget<>(new GlideResourceReadyCallBack() {
            @Override
            public void onResourceReady(Bitmap bitmap, ImageView view, HotpsotIconDrawable drawable) {
            }

            @Override
            public void onResourceReady(Bitmap resource) {
                mImageBitmap = resource;
                mIsImageDownloaded = true;
                long endTime = System.currentTimeMillis();
            }
        });
        Glide.with(context).asBitmap().load(getPortraitImageUrl()).apply(MiscUtils.getRequestOptions()).into(target);
    }

    public String getSponsor() {
        return mSponsor;
    }

    public String getSummary() {
        return mSummary;
    }

    /**
     * Ad kinds with their short string names "image", "ar" and "collection"; getAdType in this
     * base class always reports "image".
     */
    public enum SMAdTypes {
        SPONSORED_MOMENTS_AD_IMAGE("image"),
        SPONSORED_MOMENTS_AD_AR("ar"),
        SPONSORED_MOMENTS_COLLECTIONS("collection");


        private final String mName;

        SMAdTypes(String adType) {
            mName = adType;
        }

        //To get the string value of enum

        public String getAdType() {
            return mName;
        }
    }

    public boolean getIsLargeCard() {
        return mIsLargeCard;
    }

    public boolean isIsNativeUpgrade() {
        return mIsNativeUpgrade;
    }

    public void setIsLargeCard(boolean isLargeCard) {
        mIsLargeCard = isLargeCard;
    }

    public void setIsNativeUpgrade(boolean isNativeUpgrade) {
        mIsNativeUpgrade = isNativeUpgrade;
    }

    public String getAdUnit() {
        return "";
    }

    public String getCTAString() {
        return mCTAButtonString;
    }

    public String getCTAUrlString() {
        return mCTAUrlString;
    }

    public String getCTAHeadline() {
        return mCTAHeadline;
    }

    public String getPortraitImageUrl() {
        return mPortraitImageUrl;
    }

    public int getPortraitImageWidth() {
        return mPortraitImageWidth;
    }

    public int getPortraitImageHeight() {
        return mPortraitImageHeight;
    }

    public String getAdType(){
        return SMAdTypes.SPONSORED_MOMENTS_AD_IMAGE.getAdType();
    }

    public String getAdChoicesUrl() {
        return adChoicesUrl;
    }

    public String getSecAcctIconUrl() {return mSecAcctIconUrl;}

    public String getAdFeebackBeaconUrl() { return adFeebackBeaconUrl; }

    public String getAdFeedbackConfigUrl() {
        return adFeedbackConfigUrl;
    }

    public String getAdvertiserId() { return advertiserId; }

    public String getCreativeId() { return mCreativeId; }

    public AdLatencyMetric getAdLatencyMetric() {
        return mAdLatency;
    }

    public void setAdLatencyMetric(AdLatencyMetric adLatOb) { mAdLatency = adLatOb; }

    public TaboolaAdLatencyMetric getTaboolaAdLatencyMetric() {
        return mTaboolaAdLatency;
    }

    public void setTaboolaAdLatencyMetric(TaboolaAdLatencyMetric adLatOb) { mTaboolaAdLatency = adLatOb; }

    public SMSponsoredAd getSMSponsoredAsset() {
        return sponsoredAd;
    }

    public void setSponsoredAd(SMSponsoredAd sponsoredAd) {
        this.sponsoredAd = sponsoredAd;
    }

    public String getPreTapFormat() {
        return preTapFormat;
    }

    public void setPreTapFormat(String format) {
        this.preTapFormat = format;
    }

    /**
     * This method and the two below return null when no SMSponsoredAd has been set; otherwise they
     * return the matching value of that asset.
     */
    public String getSMSponsoredAssetClickUrl() {
        SMSponsoredAd assetObj = getSMSponsoredAsset();
        if(assetObj != null) {
            return assetObj.getClickUrl();
        }
        else {
            return null;
        }
    }

    public String getSMSponsoreAssetUrl() {
        SMSponsoredAd assetObj = getSMSponsoredAsset();
        if(assetObj != null) {
            return assetObj.getUrl();
        }
        else {
            return null;
        }
    }

    public List<SMSponsoredAd.EmbeddedLandingUrl> getSMSponsoreAssetEmbeddedLandingUrls() {
        SMSponsoredAd assetObj = getSMSponsoredAsset();
        if(assetObj != null) {
            return assetObj.getEmbeddedLandingUrls();
        }
        else {
            return null;
        }
    }

    public boolean isImageDownloaded() {
        return mIsImageDownloaded;
    }

    public boolean isDisplayAd() { return mIsDisplayAd; }

    public boolean isGAMAd() { return mIsGAMAd; }

    public boolean isTaboolaAd() { return mIsTaboolaAd; }

    public boolean isPassThrough() {
        return mIsPassThrough;
    }

    public void setPassThrough(boolean mIsPassThrough) {
        this.mIsPassThrough = mIsPassThrough;
    }

    public int getAdUnitId() {
        return mAdUnitId;
    }

    public void setSecAccountIcon(String secAccountIcon) {
        this.mSecAcctIconUrl = secAccountIcon;
    }

    /**
     * Unlike the other notify methods, this one ignores the provider flag. A GAM ad notifies
     * through the application context; otherwise the native ad is used if set, else the flurry
     * unit, and when none of these is present nothing happens.
     */
    public void notifyAdIconClicked() {
        if (mIsGAMAd) {
            Context context = SMAdManager.getInstance().getApplicationContext();
            AdsUIUtils.notifyAdIconClicked(context);
        } else if (mSMNativeAd != null) {
            mSMNativeAd.notifyAdIconClicked();
        } else if (mYahooAdUnit != null) {
            mYahooAdUnit.notifyAdIconClicked();
        }
    }

    /**
     * Checks for the classic Taboola subclass first and then the native one, returning that
     * subclass's ad unit string, and an empty string for any other ad.
     */
    public String getTaboolaAdUnitString() {
        return  this instanceof SMTaboolaClassicAd ? ((SMTaboolaClassicAd) this).getAdUnitString() : this instanceof SMTaboolaNativeAd ? ((SMTaboolaNativeAd) this).getAdUnitString() : "";
    }

}
