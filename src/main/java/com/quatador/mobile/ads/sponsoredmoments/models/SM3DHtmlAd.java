/*
 * Ad model for a 3D HTML creative. Both constructors copy two gradient colours, a CTA background
 * colour, a text colour and a content URL out of an Html3DAsset into final public fields. They
 * differ only in which native ad source is handed to SMAd. The getters are nullable because the
 * asset's values may be null.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.quatador.mobile.ads.sponsoredmoments.models.asset.Html3DAsset;
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd;

public class SM3DHtmlAd extends SMAd {
    public final String m3dHtmlBgGradient1;
    public final String m3dHtmlBgGradient2;
    public final String m3dHtmlCtaBgColor;
    public final String m3dHtmlTextColor;
    public final String m3dHtmlUrl;

    public SM3DHtmlAd(@NonNull final YahooNativeAdUnit yahooAdUnit, final Html3DAsset smAdsAsset) {
        super(yahooAdUnit);

        // smAdsAsset is dereferenced without a check, so a null asset throws NullPointerException
        // here. The colours stay in whatever string form the asset holds.
        m3dHtmlBgGradient1 = smAdsAsset.htmlBgGradient1;
        m3dHtmlBgGradient2 = smAdsAsset.htmlBgGradient2;
        m3dHtmlTextColor = smAdsAsset.htmlTextColor;
        m3dHtmlUrl = smAdsAsset.html3DUrl;
        m3dHtmlCtaBgColor = smAdsAsset.htmlCTABgColor;
    }

    public SM3DHtmlAd(@NonNull final SMNativeAd smNativeAd, final Html3DAsset smAdsAsset) {
        super(smNativeAd);

        // Same copy as the ad-unit constructor; only the source passed to super differs.
        m3dHtmlBgGradient1 = smAdsAsset.htmlBgGradient1;
        m3dHtmlBgGradient2 = smAdsAsset.htmlBgGradient2;
        m3dHtmlTextColor = smAdsAsset.htmlTextColor;
        m3dHtmlUrl = smAdsAsset.html3DUrl;
        m3dHtmlCtaBgColor = smAdsAsset.htmlCTABgColor;
    }

    @Nullable
    public String getM3DHtmlTextColor() {
        return m3dHtmlTextColor;
    }

    @Nullable
    public String getM3DHtmlBGGradient1() {
        return m3dHtmlBgGradient1;
    }

    @Nullable
    public String getM3DHtmlBGGradient2() {
        return m3dHtmlBgGradient2;
    }

    @Nullable
    public String getM3DHtmlCTABgColor() {
        return m3dHtmlCtaBgColor;
    }

    @Nullable
    public String getM3DHtmlUrl() {
        return m3dHtmlUrl;
    }
}
