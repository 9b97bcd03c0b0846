/*
 * Wraps a video ad, holding the ad's video section, an optional quartile beacon, a scrollable flag
 * and an audio flag. Each constructor pair accepts either source type; the two-argument forms
 * leave videoBeacon null and scrollable false. updateAdParams rebuilds stream-impression
 * parameters on whichever provider path the inherited flag selects.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdParams;

/**
 * SMAd extension to support {@link com.quatador.mobile.ads.sponsoredmoments.models.SMAd}
 * functionality to support yahoo video ad format.
 */
public class SMVideoAd extends SMAd {
    public final YahooNativeAdUnit.VideoSection videoSection;
    public QuartileVideoBeacon videoBeacon;
    public boolean scrollable;
    /**
     * True if and only if this video has audio support.
     */
    public final boolean audio;

    /**
     * Instantiates SM-Yahoo video ad for downstream processing.
     * @param adUnit ad unit that provides the video section
     * @param audio Whether or not this ad has audio support.
     */
    public SMVideoAd(final YahooNativeAdUnit adUnit, boolean audio) {
        super(adUnit);
        // mYahooAdUnit is the inherited field that super(adUnit) fills, so it must run first.
        videoSection =  mYahooAdUnit.getVideoSection();
        this.audio = audio;
    }

    public SMVideoAd(final YahooNativeAdUnit adUnit, final boolean scrollable,
                     final QuartileVideoBeacon videoBeacon, boolean audio) {
        super(adUnit);
        videoSection =  mYahooAdUnit.getVideoSection();
        this.scrollable = scrollable;
        this.videoBeacon = videoBeacon;
        this.audio = audio;
    }

    public SMVideoAd(final SMNativeAd smNativeAd, boolean audio) {
        super(smNativeAd);
        videoSection = smNativeAd.getVideoSection();
        this.audio = audio;
    }

    public SMVideoAd(final SMNativeAd smNativeAd, final boolean scrollable,
                     final QuartileVideoBeacon videoBeacon, boolean audio) {
        super(smNativeAd);
        videoSection = smNativeAd.getVideoSection();
        this.scrollable = scrollable;
        this.videoBeacon = videoBeacon;
        this.audio = audio;
    }

    public YahooNativeAdUnit.VideoSection getVideoSection() {
        return videoSection;
    }

    public QuartileVideoBeacon getVideoBeacon() {
        return this.videoBeacon;
    }

    public String getVideoActionUrls(QuartileVideoBeacon.VideoActions videoActions) {
        // Requires a beacon: on an ad built with a two-argument constructor, videoBeacon is null
        // and this call throws NullPointerException.
        return this.videoBeacon.getBeaconUrl(videoActions);
    }

    public boolean isScrollableVideo() {
        return scrollable;
    }

    public boolean isScrollableVideoSupported() {
        // Always true, independent of the scrollable flag that isScrollableVideo reports.
        return true;
    }

    public boolean hasAudio() {
        return audio;
    }

    public void updateAdParams(final SMAdPlacementConfig smAdPlacementConfig) {
        // Only one of the two inherited parameter fields is replaced, chosen by
        // isNativeAdProvidersEnabled, and both use the placement's ad position.
        if(isNativeAdProvidersEnabled) {
            mSmNativeAdParams = SMNativeAdParams.Companion.buildStreamImpression(smAdPlacementConfig.getAdPosition());
        }
        else {
            mAdParams = AdParams.buildStreamImpression(smAdPlacementConfig.getAdPosition());
        }

    }

}
