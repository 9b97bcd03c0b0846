/*
 * Ad model that adds a 1200x627 image URL, a sponsor, a summary and, optionally, four styling
 * colours from a ContainerAsset. There are four constructors: one per source kind (ad unit or
 * SMNativeAd), each with and without an asset. Sponsor and summary are read once at construction
 * and returned by the getSummary and getSponsor overrides. The colour fields stay null unless an
 * asset is given. Unlike sponsor and summary, the colour and image fields are not final, so
 * callers can reassign them.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.internal.AdImage;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.ContainerAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdImage;

import java.net.URL;

public class SMNativeUpgradeAd extends SMAd {
    public String bgGradient1;
    public String bgGradient2;
    public String ctaBgColor;
    public String image1200x627Url;
    public String textColor;
    public final String sponsor;
    public final String summary;

    public SMNativeUpgradeAd(@NonNull final YahooNativeAdUnit yahooAdUnit, @Nullable final ContainerAsset asset) {
        super(yahooAdUnit);

        // image1200x627Url stays null when the image or its URL is missing.
        final AdImage adImage = mYahooAdUnit.get1200By627Image();
        if (adImage != null) {
            final URL url = adImage.getUrl();
            if (url != null) {
                image1200x627Url = url.toString();
            }
        }

        // Read through mYahooAdUnit, which must already be set by the super call.
        sponsor = mYahooAdUnit.getSponsor();
        summary = mYahooAdUnit.getSummary();
        // A null asset leaves all four colour fields null.
        if (asset != null) {
            bgGradient1 = asset.bgGradient1;
            bgGradient2 = asset.bgGradient2;
            textColor = asset.textColor;
            ctaBgColor = asset.ctaBgColor;
        }
    }

    public SMNativeUpgradeAd(@NonNull final YahooNativeAdUnit yahooAdUnit) {
        super(yahooAdUnit);

        final AdImage adImage = mYahooAdUnit.get1200By627Image();
        if (adImage != null) {
            final URL url = adImage.getUrl();
            if (url != null) {
                image1200x627Url = url.toString();
            }
        }

        sponsor = mYahooAdUnit.getSponsor();
        summary = mYahooAdUnit.getSummary();
    }

    public SMNativeUpgradeAd(@NonNull final SMNativeAd nativeAd) {
        super(nativeAd);

        final SMNativeAdImage adImage = nativeAd.getImage1200By627();
        if (adImage != null) {
            final URL url = adImage.getUrl();
            if (url != null) {
                image1200x627Url = url.toString();
            }
        }

        // Read through the base-class field mSMNativeAd, so super(nativeAd) must have set it.
        sponsor = mSMNativeAd.getSponsor();
        summary = mSMNativeAd.getSummary();
    }

    public SMNativeUpgradeAd(final SMNativeAd nativeAd, @Nullable final ContainerAsset asset) {
        super(nativeAd);

        // nativeAd is dereferenced without a null check, so a null argument throws here.
        final SMNativeAdImage adImage = nativeAd.getImage1200By627();
        if (adImage != null) {
            final URL url = adImage.getUrl();
            if (url != null) {
                image1200x627Url = url.toString();
            }
        }

        sponsor = mSMNativeAd.getSponsor();
        summary = mSMNativeAd.getSummary();
        if (asset != null) {
            bgGradient1 = asset.bgGradient1;
            bgGradient2 = asset.bgGradient2;
            textColor = asset.textColor;
            ctaBgColor = asset.ctaBgColor;
        }
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getSponsor() {
        return sponsor;
    }

    public String getBGGradient1() {
        return bgGradient1;
    }

    public String getBGGradient2() {
        return bgGradient2;
    }

    public String getCTABgColor() {
        return ctaBgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String get1200x627ImageUrl() {
        return image1200x627Url;
    }


}
