/*
 * Holds one card's values, set once by the constructor. They can be read through the public final
 * fields or through the matching getters, which return the same values.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.asset;

/**
 * One card of a multi-image ad: its texts, links and image URLs, by position in the ad.
 */
public class MultiImageAsset {
    /**
     * The card's position in the ad, stored as given with no range check.
     */
    public final int index;
    public final String callToAction;
    public final String clickUrl;
    public final String headline;
    public final String landingPageUrl;
    public final String summary;
    /**
     * The two image URLs are stored as passed, null or empty included.
     */
    public final String secHqImage;
    public final String secLargeImage;
    public final String assetId;

    public MultiImageAsset(int index, String callToAction, String clickUrl, String headline, String landingPageUrl,
                           String summary, String secHqImage, String secLargeImage) {
        // Delegating keeps every assignment in one constructor. Callers without an asset id get
        // null, so readers of getAssetId must allow for it.
        this(index, callToAction, clickUrl, headline, landingPageUrl, summary, secHqImage, secLargeImage, null);
    }

    public MultiImageAsset(int index, String callToAction, String clickUrl, String headline, String landingPageUrl,
                           String summary, String secHqImage, String secLargeImage, String assetId) {
        this.index = index;
        this.callToAction = callToAction;
        this.clickUrl = clickUrl;
        this.headline = headline;
        this.landingPageUrl = landingPageUrl;
        this.summary = summary;
        this.secHqImage = secHqImage;
        this.secLargeImage = secLargeImage;
        this.assetId = assetId;
    }

    /**
     * Each getter returns the stored reference unchanged, with no fallback to a default.
     */
    public int getIndex() {
        return index;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getHeadline() {
        return headline;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getSecHqImage() {
        return secHqImage;
    }

    public String getSecLargeImage() {
        return secLargeImage;
    }

    public String getAssetId() {
        return assetId;
    }
}
