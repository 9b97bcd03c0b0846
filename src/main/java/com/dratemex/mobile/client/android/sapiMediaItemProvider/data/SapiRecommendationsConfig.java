/*
 * Immutable start and count pair for a recommendations request, built with AutoValue.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

@AutoValue
public abstract class SapiRecommendationsConfig implements RecommendationsConfig {

    @Override
    public abstract int getStart();

    @Override
    public abstract int getCount();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder start(int start);
        public abstract Builder count(int count);
        public abstract SapiRecommendationsConfig build();
    }

    /**
     * No defaults are set: both start and count must be given or build() throws
     * IllegalStateException, and no range check stops negative values.
     */
    public static SapiRecommendationsConfig.Builder builder() {
        return new AutoValue_SapiRecommendationsConfig.Builder();
    }
}
