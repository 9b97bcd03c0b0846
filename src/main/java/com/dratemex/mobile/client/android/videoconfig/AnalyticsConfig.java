/*
 * Immutable holder for three optional Nielsen settings (app id, name and version), created only
 * through the generated builder. Each getter may return null, so a value left unset on the builder
 * reads back as null.
 */
package com.dratemex.mobile.client.android.videoconfig;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AnalyticsConfig {
    /**
     * Returns a new generated builder; call the setters you need, then build().
     */
    public static Builder builder() {
        return new AutoValue_AnalyticsConfig.Builder();
    }

    @Nullable
    public abstract String getNielsenAppId();

    @Nullable
    public abstract String getNielsenAppName();

    @Nullable
    public abstract String getNielsenAppVersion();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setNielsenAppId(String appId);

        public abstract Builder setNielsenAppName(String appName);

        public abstract Builder setNielsenAppVersion(String appVersion);


        public abstract AnalyticsConfig build();
    }
}
