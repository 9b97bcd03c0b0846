/*
 * Carousel ad model built from one or more native ads. Each constructor fills five parallel lists
 * index by index: a per-card SMAd, headline, image URL, creative id and countdown. Index i in
 * every list therefore describes the same card. Each constructor also records the portrait
 * background and the CTA colour and sets mIsDMAd. The tracking methods go either to the SMNativeAd
 * or to the ad unit, chosen by the inherited isNativeAdProvidersEnabled. updateAdParams swaps in
 * impression params for a carousel position. The methods that read the first card throw when there
 * are no cards.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.MultiImageAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdParams;
import com.quatador.mobile.ads.sponsoredmoments.parser.NativeAdParsingUtils;

import java.util.ArrayList;
import java.util.List;

public class SMDynamicMomentsAd extends SMAd {
    /**
     * The lists are appended together and never reordered, so their sizes always match. The
     * references are final, but the contents can still be changed.
     */
    public final ArrayList<String> cardImageUrls = new ArrayList<>();
    public final ArrayList<String> creativeIds = new ArrayList<>();
    public final ArrayList<String> headlines = new ArrayList<>();
    public final ArrayList<SMAd> smAds = new ArrayList<>();
    public final ArrayList<Long> countdownTimes = new ArrayList<>();
    public final String dynamicMomentsPortraitBackground;
    public final String dynamicMomentsCtaBgColor;

    /**
     * Builds one card per multi-image asset. Every card wraps the same SMNativeAd and repeats its
     * countdown, so the cards differ only in headline, image and asset id. An empty asset list
     * gives zero cards.
     */
    public SMDynamicMomentsAd(@NonNull final SMNativeAd smNativeAd, final String portraitImageUrl, final String dynamicMomentsCtaBgColor) {
        super(smNativeAd);

        List<MultiImageAsset> assets = smNativeAd.getMultiImageAssetList();
        if (!assets.isEmpty()) {
            for (MultiImageAsset asset : assets) {
                smAds.add(new SMAd(smNativeAd));
                headlines.add(asset.getHeadline());
                cardImageUrls.add(asset.getSecLargeImage());
                creativeIds.add(asset.getAssetId());
                countdownTimes.add(smNativeAd.getCountdownTime());
            }
        }
        // Keeps any portrait URL the base class already set. With base "a.jpg" and parameter
        // "p.jpg", mPortraitImageUrl stays "a.jpg" but the background is "p.jpg"; with an empty
        // base, both are "p.jpg".
        if (TextUtils.isEmpty(mPortraitImageUrl)) {
            mPortraitImageUrl = portraitImageUrl;
        }
        dynamicMomentsPortraitBackground = portraitImageUrl;
        this.dynamicMomentsCtaBgColor = dynamicMomentsCtaBgColor;
        mIsDMAd = true;
    }

    public SMDynamicMomentsAd(@NonNull final List<YahooNativeAdUnit> yahooAdUnits, final String portraitImageUrl, final String dynamicMomentsCtaBgColor) {
        super(yahooAdUnits);

        if (yahooAdUnits.size() == 1) { // a single ad unit carries its cards as multi-image assets
            final YahooNativeAdUnit yahooAdUnit = yahooAdUnits.get(0);
            // The single unit is parsed into an AdViewTag only to read its multi-image assets.
            final AdViewTag viewTag = NativeAdParsingUtils.INSTANCE.parseYahooNativeAdUnitToAdViewTag(yahooAdUnit);

            List<MultiImageAsset> assets = viewTag.getMultiImageAssetList();
            if (!assets.isEmpty()) {
                for (MultiImageAsset asset : assets) {
                    smAds.add(new SMAd(yahooAdUnit));
                    headlines.add(asset.getHeadline());
                    cardImageUrls.add(asset.getSecLargeImage());
                    creativeIds.add(asset.getAssetId());
                    countdownTimes.add(yahooAdUnit.getCountdownTime());
                }
            }
        } else { // one card per ad unit
            // An empty list also reaches this branch and produces no cards. Each unit must have a
            // 627x627 image with a URL, or the image line throws.
            for (YahooNativeAdUnit yahooNativeAdUnit : yahooAdUnits) {
                smAds.add(new SMAd(yahooNativeAdUnit));
                headlines.add(yahooNativeAdUnit.getHeadline());
                cardImageUrls.add(yahooNativeAdUnit.get627By627Image().getUrl().toString());
                creativeIds.add(yahooNativeAdUnit.getCreativeId());
                countdownTimes.add(yahooNativeAdUnit.getCountdownTime());
            }
        }

        if (TextUtils.isEmpty(mPortraitImageUrl)) {
            mPortraitImageUrl = portraitImageUrl;
        }
        dynamicMomentsPortraitBackground = portraitImageUrl;
        this.dynamicMomentsCtaBgColor = dynamicMomentsCtaBgColor;
        mIsDMAd = true;
    }

    public SMDynamicMomentsAd(@NonNull final List<SMNativeAd> nativeAds, final String portraitImageUrl, final String dynamicMomentsCtaBgColor, @NonNull final Boolean isNativeAdProvidersEnabled) {
        super(nativeAds, isNativeAdProvidersEnabled);

        for (SMNativeAd smNativeAd : nativeAds) {
            smAds.add(new SMAd(smNativeAd));
            // Uses the CTA headline from an SMAd wrapper rather than the ad's plain headline.
            headlines.add(new SMAd(smNativeAd).getCTAHeadline());
            cardImageUrls.add(smNativeAd.getImage627By627().getUrl().toString());
            creativeIds.add(smNativeAd.getCreativeId());
            countdownTimes.add(smNativeAd.getCountdownTime());
        }

        if (TextUtils.isEmpty(mPortraitImageUrl)) {
            mPortraitImageUrl = portraitImageUrl;
        }
        dynamicMomentsPortraitBackground = portraitImageUrl;
        this.dynamicMomentsCtaBgColor = dynamicMomentsCtaBgColor;
        mIsDMAd = true;
    }

    @Override
    public YahooNativeAdUnit getYahooAdUnit() {
        // The first card stands in for the whole ad; the result is null when there are no cards.
        if (smAds.size() > 0) {
            return smAds.get(0).getYahooAdUnit();
        }

        return null;
    }

    @Override
    public SMNativeAd getSMNativeAd() {
        if (smAds.size() > 0) {
            return smAds.get(0).getSMNativeAd();
        }

        return null;
    }

    public List<String> getHeadlines() {
        return headlines;
    }

    public List<SMAd> getSmAds() {
        return smAds;
    }

    @Override
    public Long getCountDownTime() {
        // Returns the first card's countdown and throws IndexOutOfBoundsException when there are
        // no cards.
        return countdownTimes.get(0);
    }

    /**
     * position must lie in [0, number of cards), as must the position given to getCreativeId,
     * notifyClicked and notifyAction.
     */
    public String getCardImageUrl(int position) {
        return cardImageUrls.get(position);
    }

    public String getCreativeId(int position) {
        return creativeIds.get(position);
    }

    public String getDynamicMomentsCTABgColor() {
        return dynamicMomentsCtaBgColor;
    }

    @NonNull
    public String getDynamicMomentsPortraitBackground() {
        return dynamicMomentsPortraitBackground;
    }

    @Override
    public void notifyShown(final View view) {
        if (isNativeAdProvidersEnabled) {
            // Impressions are always reported through the first card, using the shared params from
            // updateAdParams.
            smAds.get(0).getSMNativeAd().notifyShown(view, mSmNativeAdParams);
        } else {
            smAds.get(0).getYahooAdUnit().notifyShown(mAdParams, view);
        }
    }

    public void notifyClicked(final int position) {
        if (isNativeAdProvidersEnabled) {
            // The click is attributed to the card at position, but it carries the ad-wide params.
            smAds.get(position).mSMNativeAd.notifyClicked(mSmNativeAdParams);
        } else {
            smAds.get(position).mYahooAdUnit.notifyClicked(mAdParams);
        }
    }

    public void notifyAction(final int position, final View view) {
        if (isNativeAdProvidersEnabled) {
            // Registers the card's view for tracking on whichever provider path is active.
            smAds.get(position).getSMNativeAd().setTrackingViewForCarouselCard(view, mSmNativeAdParams);
        } else {
            smAds.get(position).getYahooAdUnit().setTrackingViewForCarouselCard(view, mAdParams);
        }
    }

    @Override
    public void notifyAdIconClicked() {
        if (isNativeAdProvidersEnabled) {
            smAds.get(0).mSMNativeAd.notifyAdIconClicked();
        } else {
            smAds.get(0).mYahooAdUnit.notifyAdIconClicked();
        }
    }

    public void updateAdParams(final SMAdPlacementConfig adPlacementConfig, final int carouselPosition) {
        if (isNativeAdProvidersEnabled) {
            // Call this before the notify methods for a carousel position so they carry that
            // position. Only the params for the active path are rebuilt; the other set keeps its
            // old value.
            mSmNativeAdParams = SMNativeAdParams.Companion.buildCarouselImpression(adPlacementConfig.getAdPosition(), carouselPosition);
        } else {
            mAdParams = AdParams.buildCarouselImpression(adPlacementConfig.getAdPosition(), carouselPosition);
        }
    }

}
