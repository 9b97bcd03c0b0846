package com.flurry.android.internal;

/**
 * The sponsored-ad asset of a native ad unit.
 */
public interface SponsoredAd {

    /**
     * A landing page linked from a part of the sponsored asset, by position.
     */
    class EmbeddedLandingUrl {
        public final int index;
        public final String type;
        public final String label;
        public final String landingPage;
        public final String url;

        public EmbeddedLandingUrl(int index, String type, String label, String landingPage, String url) {
            this.index = index;
            this.type = type;
            this.label = label;
            this.landingPage = landingPage;
            this.url = url;
        }

        public int getIndex() {
            return index;
        }

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getLandingPage() {
            return landingPage;
        }

        public String getUrl() {
            return url;
        }
    }
}
