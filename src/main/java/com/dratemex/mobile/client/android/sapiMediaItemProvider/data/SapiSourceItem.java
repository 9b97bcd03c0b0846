/*
 * Immutable AutoValue wrapper around one list of SapiStream entries, the level between SapiSource
 * items and individual streams.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem;

import java.util.List;

@AutoValue
public abstract class SapiSourceItem implements SourceItem<SapiStream> {

    @Override
    @Nullable
    public abstract List<SapiStream> getStreams();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder streams(List<SapiStream> streamList);
        public abstract SapiSourceItem build();
    }

    /**
     * No default is set, so the stream list stays null unless given and callers must handle a null
     * list.
     */
    public static SapiSourceItem.Builder builder() {
        return new AutoValue_SapiSourceItem.Builder();
    }
}
