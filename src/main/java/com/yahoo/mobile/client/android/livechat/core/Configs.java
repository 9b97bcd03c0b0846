/*
 * Holds the settings needed to reach Firebase (app id, API key, database URL) plus a region, and
 * is created only through Builder. build() rejects a missing app id, key or URL with a
 * RuntimeException. The region defaults to Taiwan's country code "TW" unless region() is called.
 * Fields are package-private, so code in this package reads them directly.
 */
package com.yahoo.mobile.client.android.livechat.core;

import androidx.annotation.NonNull;

import java.util.Locale;

public class Configs {

    @NonNull
    String appId;
    @NonNull
    String apiKey;

    @NonNull
    String databaseUrl;

    String region;

    /**
     * Private, so Builder.build() is the only way to obtain an instance.
     */
    private Configs() {

    }

    public static class Builder {

        private String appId;
        private String apiKey;
        private String databaseUrl;

        private String region = Locale.TAIWAN.getCountry();

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder databaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        /**
         * A null argument replaces the default, because build() does not check region.
         */
        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Configs build() {
            if (appId == null || apiKey == null || databaseUrl == null) {
                throw new RuntimeException("appId, apiKey, dabaseUrl should be set!!");
            }
            Configs configs = new Configs();
            configs.appId = appId;
            configs.apiKey = apiKey;
            configs.databaseUrl = databaseUrl;
            configs.region = region;
            return configs;
        }
    }
}
