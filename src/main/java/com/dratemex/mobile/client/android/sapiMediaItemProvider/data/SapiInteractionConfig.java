/*
 * Immutable interaction settings built with AutoValue: a click URL, ad-choice icon and URL,
 * whether seeking is allowed, the skip offset and a chrome-less flag.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig;

@AutoValue
public abstract class SapiInteractionConfig implements InteractionConfig {

    @Override
    @Nullable
    public abstract String getClickUrl();

    @Nullable
    public abstract String getAdChoiceIcon();

    @Nullable
    public abstract String getAdChoiceUrl();

    @Override
    public abstract boolean getAllowSeek();

    /**
     * A float offset with no unit or range enforced here.
     */
    @Override
    public abstract float getAllowSkipOffset();

    @Override
    public abstract boolean getChromeLess();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder clickUrl(String clickUrl);
        public abstract Builder adChoiceIcon(String adChoiceIcon);
        public abstract Builder adChoiceUrl(String adChoiceUrl);
        public abstract Builder allowSeek(boolean allowSeek);
        public abstract Builder allowSkipOffset(float allowSkipOffset);
        public abstract Builder chromeLess(boolean chromeLess);
        public abstract SapiInteractionConfig build();
    }

    /**
     * Nothing is preset: allowSeek, allowSkipOffset and chromeLess must be set or build() throws
     * IllegalStateException, while the three strings may stay null.
     */
    public static Builder builder() {
        return new AutoValue_SapiInteractionConfig.Builder();
    }
}
