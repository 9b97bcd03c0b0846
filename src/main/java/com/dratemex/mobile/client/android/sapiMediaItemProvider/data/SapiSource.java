/*
 * Immutable stream source built with AutoValue: a streaming URL, a manifest, a content type and a
 * list of source items, each of which holds streams. toBuilder() lets callers derive an altered
 * copy.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;

import java.util.List;

@AutoValue
public abstract class SapiSource implements Source<SapiSourceItem> {

    @Override
    @Nullable
    public abstract String getStreamingUrl();

    @Override
    @Nullable
    public abstract String getManifest();

    /**
     * Both a null list and an empty list are possible, so callers must check for null.
     */
    @Override
    @Nullable
    public abstract List<SapiSourceItem> getSourceItemList();

    @Override
    @Nullable
    public abstract String getContentType();

    // Returns the given url, or an empty string when it is null
    public static String getValidStreamingUrl(String url) {
        return url == null ? "" : url;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder streamingUrl(String streamingUrl);
        public abstract Builder manifest(String manifest);
        public abstract Builder sourceItemList(List<SapiSourceItem> sourceItemList);
        public abstract Builder contentType(String contentType);
        public abstract SapiSource build();
    }

    /**
     * Copies all four properties into a new builder for making an altered instance.
     */
    public abstract Builder toBuilder();

    /**
     * No defaults: every property is nullable, so builder().build() yields a source with all four
     * values null.
     */
    public static SapiSource.Builder builder() {
        return new AutoValue_SapiSource.Builder();
    }
}
