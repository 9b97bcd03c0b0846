package com.yahoo.mobile.client.android;

import androidx.annotation.Nullable;

/**
 * What the player's analytics report as the app (site) and the host the video logs go to.
 */
public final class OathVideoAnalyticsConfig {

    @Nullable
    private final String appName;
    @Nullable
    private final String hostName;

    private OathVideoAnalyticsConfig(@Nullable String appName, @Nullable String hostName) {
        this.appName = appName;
        this.hostName = hostName;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String appName() {
        return appName;
    }

    @Nullable
    public String hostName() {
        return hostName;
    }

    public static final class Builder {
        @Nullable
        private String appName;
        @Nullable
        private String hostName;

        public Builder setAppName(@Nullable String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setHostName(@Nullable String hostName) {
            this.hostName = hostName;
            return this;
        }

        public OathVideoAnalyticsConfig build() {
            return new OathVideoAnalyticsConfig(appName, hostName);
        }
    }
}
