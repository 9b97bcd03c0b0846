/*
 * Declares the read side of one native ad unit (its identity, texts, ratings, images,
 * call-to-action and video sections and assets) and the calls that report what the user did. The
 * notify calls take AdParams with each event, and notifyShown also takes the view on screen.
 * setTrackingViewForVideo and getTrackingViewForVideo pair up to hold the view used for video
 * tracking.
 */
package com.flurry.android.internal;

import android.view.View;

import com.flurry.android.impl.ads.protocol.v14.AdUnit;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One native ad of a fetched ad response: its texts, images and assets, and the calls that
 * report what the user saw and did with it.
 */
public interface YahooNativeAdUnit {

    String getId();

    String getCreativeId();

    String getAdUnitSection();

    String getRequestId();

    /**
     * Returns the protocol AdUnit, the same type AdRequester fills from the ad server's answer.
     */
    AdUnit getAdUnitData();

    String getHeadline();

    String getSummary();

    String getSponsor();

    String getAppName();

    String getAppInfo();

    String getPackageName();

    String getClickUrl();

    String getLandingPageUrl();

    String getAdDomain();

    String getRatingString();

    int getRatingCount();

    double getRatingPercent();

    long getCountdownTime();

    boolean isVideoAd();

    boolean isTileAd();

    int getDisplayType();

    int getMediaType();

    String getInteractionType();

    int getInteractionTypeVal();

    String getLayoutType();

    String getLRECAdMarkUp();

    String getShowURLFormat();

    String getClickURLFormat();

    String getClickUrlForFlurry();

    boolean isCallActionAvailable();

    boolean isDynamicNonCallCTAAvailable();

    AdImage getPortraitImage();

    AdImage getAppIcon();

    AdImage get180By180Image();

    AdImage get82By82Image();

    AdImage get1200By627Image();

    AdImage get627By627Image();

    CallToActionSection getCallToActionSection();

    VideoSection getVideoSection();

    IVideoState getVideoState();

    SponsoredAd getSponsoredAdAsset();

    List<YahooNativeAdAsset> getAssetList();

    YahooNativeAdAsset getAsset(String name);

    void setClickHitRegion(int hitRegion);

    void setTrackingViewForVideo(View trackingView);

    View getTrackingViewForVideo();

    void setTrackingViewForCarouselCard(View view, AdParams adParams);

    void notifyShown(AdParams adParams, View view);

    void notifyRemoved();

    void notifyClicked(AdParams adParams);

    void notifyCallToActionClicked(AdParams adParams);

    void notifyEvent(int event, AdParams adParams);

    void notifyAdIconClicked();

    /**
     * The keys of the map are macros that are put into the end card's impression tracking.
     */
    void processEndCardImpression(Map<String, String> params);

    /**
     * Returned by getCallToActionSection; holds only the call-to-action text.
     */
    interface CallToActionSection {

        String getCallToActionText();
    }

    /**
     * Returned by getVideoSection; groups the video's pre-play url, post-play overlay text, end
     * card url and its blacklist entries.
     */
    interface VideoSection {

        URL getPrePlayUrl();

        String getPostPlayOverlayString();

        int getRequiredMinPixelsPercent();

        String getVideoEndCardUrl();

        String[] getVideoEndCardBlacklist();
    }
}
