/*
 * Ad model that carries one URL for playable content. The single-argument constructors take it
 * from the source's landing page. The two-argument constructors use the URL given and also set the
 * inherited pass-through flag. The three public constants are declared for callers and are not
 * read in this class.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import androidx.annotation.NonNull;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;

public class PlayableMomentsAd extends SMAd {
    public static final String NO_RD_KEY = "rd";
    public static final String NO_RD_VALUE = "0";
    public static final String PREFIX_SUMMARY_PLAYABLE_MOMENTS = "PLAYABLE:";

    public final String playableMomentsUrl;

    public PlayableMomentsAd(@NonNull final YahooNativeAdUnit yahooAdUnit) {
        super(yahooAdUnit);
        // Reads mYahooAdUnit, which the super constructor has already set, so this must follow
        // super.
        playableMomentsUrl = mYahooAdUnit.getLandingPageUrl();
    }

    public PlayableMomentsAd(@NonNull final SMNativeAd smNativeAd) {
        super(smNativeAd);
        playableMomentsUrl = smNativeAd.getLandingPageUrl();
    }

    public PlayableMomentsAd(@NonNull final YahooNativeAdUnit yahooAdUnit, @NonNull final String playableMomentsUrl) {
        super(yahooAdUnit);
        mYahooAdUnit = yahooAdUnit;
        this.playableMomentsUrl = playableMomentsUrl;
        // Pass-through is set only when the URL is supplied explicitly, not when it comes from the
        // landing page.
        mIsPassThrough = true;
    }

    public PlayableMomentsAd(@NonNull final SMNativeAd smNativeAd, @NonNull final String playableMomentsUrl) {
        super(smNativeAd);
        this.playableMomentsUrl = playableMomentsUrl;
        mIsPassThrough = true;
    }

    public String getPlayableMomentsUrl() {
        return playableMomentsUrl;
    }

}
