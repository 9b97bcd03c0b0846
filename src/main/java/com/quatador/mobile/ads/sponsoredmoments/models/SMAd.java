package com.quatador.mobile.ads.sponsoredmoments.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric;
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.GlideResourceReadyCallBack;
import com.quatador.mobile.ads.sponsoredmoments.ui.component.HotpsotIconDrawable;
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsUIUtils;
import com.quatador.mobile.ads.sponsoredmoments.utils.GlideCustomTarget;
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils;

import java.util.List;

/**
 * Base sponsored-moments ad. Fields default to null, 0 or false until a subclass or setter fills
 * them.
 */
public class SMAd extends Ad {
    public static int AS_TOUCHPOINT_VALUE = 6;
    public static int AS_NON_TOUCHPOINT_VALUE = 3;
    public enum AD_SOURCE {
        CLIENT,
        SMSDK
    }
    public AD_SOURCE mAdSource = AD_SOURCE.SMSDK;

    /**
     * Taboola ads are reported under this fixed advertiser id string.
     */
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

    protected boolean mIsGAMAd = false;

    protected boolean mIsTaboolaAd = false;

    protected int mAdUnitId;

    protected int mDisplayType;

    protected boolean mIsImageDownloaded = false;

    /**
     * Read once from the SMAdManager singleton when the object is built, so later changes to the
     * manager setting don't reach existing ads.
     */
    protected final Boolean isNativeAdProvidersEnabled = SMAdManager.getInstance().isNativeAdProvidersEnabled();

    /**
     * Starts an async Glide load of the portrait image URL. On success the bitmap is stored and
     * isImageDownloaded turns true. Until then, or if the load never succeeds, the bitmap stays
     * null and the flag stays false. startTime and endTime are taken but never used.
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
        Glide.with(context).asBitmap().load_5(getPortraitImageUrl()).apply(MiscUtils.getRequestOptions()).into(target);
    }

    public String getSponsor() {
        return null;
    }

    public String getSummary() {
        return null;
    }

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

    /**
     * Returns an empty string, not null.
     */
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

    /**
     * Always reports the image type; only subclasses that override this report otherwise.
     */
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

    public String getCreativeId() { return null; }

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
     * Returns null when no sponsored asset is set; the three accessors below follow the same rule.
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
     * Acts only for GAM ads, using the application context from SMAdManager; for all other ads the
     * call is a no-op.
     */
    public void notifyAdIconClicked() {
        if (mIsGAMAd) {
            Context context = SMAdManager.getInstance().getApplicationContext();
            AdsUIUtils.notifyAdIconClicked(context);
        }
    }

    /**
     * Returns the ad unit string for the two Taboola subclasses and "" for any other type.
     */
    public String getTaboolaAdUnitString() {
        return  this instanceof SMTaboolaClassicAd ? ((SMTaboolaClassicAd) this).getAdUnitString() : this instanceof SMTaboolaNativeAd ? ((SMTaboolaNativeAd) this).getAdUnitString() : "";
    }

}
