/*
 * Builds a request keeping only custom targeting strings.
 */
package com.google.android.gms.ads.admanager;

/*
 * Stand-in for the Google Mobile Ads API (its classes are not in the served play-services-ads
 * artifact): a plain replacement that requests nothing and reports "no fill".
 */

import android.os.Bundle;

import java.util.List;

public class AdManagerAdRequest {
    private final Bundle customTargeting;

    AdManagerAdRequest(Builder builder) {
        customTargeting = builder.customTargeting;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.putString(key, String.join(",", values));
            return this;
        }

        /**
         * This and the next three setters drop their arguments, unlike Google Mobile Ads.
         */
        public Builder setPublisherProvidedId(String publisherProvidedId) {
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
