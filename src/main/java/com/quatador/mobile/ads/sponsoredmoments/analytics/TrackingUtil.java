package com.quatador.mobile.ads.sponsoredmoments.analytics;

public class TrackingUtil {
    /**
     * Each event is declared with its lowercase event name string.
     */
    public enum SMAdEvents {
        SPONSORED_MOMENTS_PROMOTION_VIEW_CTA("sponsored_moments_promotion_view_cta");

        private SMAdEvents(String name) {
        }
    }
}
