/*
 * Holds one parsed ad body. adFormatType tells whether it is an InLine ad or a Wrapper whose
 * adTagUrls lead to another VAST document. Each list field stays null until it is set, and the
 * getters return the stored lists themselves, so callers share those lists and can change them.
 */
package com.flurry.android.impl.ads.vast.schemas;

import com.flurry.android.impl.ads.vast.enums.AdFormatType;

import java.util.List;

/** The body of a VAST ad (InLine or Wrapper): title, system, tag, impression and error urls, creatives. */
public class AdType {
    public AdFormatType adFormatType;
    public String adTitle;
    public String adSystem;
    public List<String> adTagUrls;
    public List<String> impressionUrls;
    public List<String> errorUrls;
    public List<Creative> creatives;

    public AdFormatType getAdFormatType() {
        return adFormatType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public List<String> getAdTagUrls() {
        return adTagUrls;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    /**
     * The setters store the list references they are given without copying them. build returns the
     * same AdType the setters filled, so a setter call after build still changes it, and reusing
     * one Builder for two ads makes both the same object.
     */
    public static class Builder {
        public final AdType adType = new AdType();

        public Builder adFormatType(AdFormatType adFormatType) {
            adType.adFormatType = adFormatType;
            return this;
        }

        public Builder adTitle(String adTitle) {
            adType.adTitle = adTitle;
            return this;
        }

        public Builder adSystem(String adSystem) {
            adType.adSystem = adSystem;
            return this;
        }

        public Builder adTagUrls(List<String> adTagUrls) {
            adType.adTagUrls = adTagUrls;
            return this;
        }

        public Builder impressionUrls(List<String> impressionUrls) {
            adType.impressionUrls = impressionUrls;
            return this;
        }

        public Builder errorUrls(List<String> errorUrls) {
            adType.errorUrls = errorUrls;
            return this;
        }

        public Builder creatives(List<Creative> creatives) {
            adType.creatives = creatives;
            return this;
        }

        public AdType build() {
            return adType;
        }
    }
}
