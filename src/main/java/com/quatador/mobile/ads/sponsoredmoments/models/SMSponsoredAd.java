/*
 * Holds one sponsored asset in final fields set once by the constructor: its URL, usage type,
 * content type, click URL and a list of embedded landing URLs, each an EmbeddedLandingUrl with its
 * own index, type, label, landing page and URL. The list is stored as passed, not copied, so later
 * changes the caller makes to it show through getEmbeddedLandingUrls.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import java.util.List;

public final class SMSponsoredAd {

    public final String url;                   // URL of the asset
    public final String usageType;
    public final String contentType;
    public final String clickUrl ;
    public final List<EmbeddedLandingUrl> embeddedLandingUrls;

    public SMSponsoredAd(String url, String usageType, String contentType, String clickUrl, List<EmbeddedLandingUrl> embeddedLandingUrls) {
        this.url = url;
        this.usageType = usageType;
        this.contentType = contentType;
        this.clickUrl = clickUrl;
        this.embeddedLandingUrls = embeddedLandingUrls;
    }


    public String getClickUrl() {
        return clickUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public List<EmbeddedLandingUrl> getEmbeddedLandingUrls() {
        return embeddedLandingUrls;
    }

    public String getUrl() {
        return url;
    }

    public String getUsageType() {
        return usageType;
    }

    public static class EmbeddedLandingUrl {
        public final String type;
        public final String label;
        public final String landingPage;
        public final int index;
        public final String url;

        /**
         * Arguments come in the order index, type, label, landingPage, url, which differs from the
         * order the fields are declared in, so positional callers must follow this signature.
         */
        public EmbeddedLandingUrl(int index, String type, String label, String landingPage, String url){
            this.index = index;
            this.type = type;
            this.label = label;
            this.landingPage = landingPage;
            this.url = url;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }

        public String getLandingPage() {
            return landingPage;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }


    }

}
