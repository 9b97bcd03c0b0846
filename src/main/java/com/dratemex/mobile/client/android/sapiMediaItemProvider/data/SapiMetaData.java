/*
 * Immutable video metadata built with AutoValue: title and live label, description, poster and
 * thumbnail links, duration, publish and provider data, view count, type, artist, director and
 * label lists, cues and segment titles. Changes are made by copying through toBuilder(), as
 * copyWithCues and copyWithTitle do, and builder() presets the numbers, the cue list and the
 * segment map so an otherwise empty instance can be built.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AutoValue
public abstract class SapiMetaData implements MetaData {

    /**
     * Value whose presence in getVideoTypes() makes is360() return true.
     */
    private static final String TYPE360 = "360";

    @Override
    @Nullable
    public abstract String getTitle();

    @Nullable
    public abstract String getLiveLabel();

    @Override
    @Nullable
    public abstract String getDescription();

    @Override
    @Nullable
    public abstract String getPosterUrl();

    @Nullable
    public abstract String getThumbnailUrl();

    @Override
    public abstract float getDuration();

    @Nullable
    public abstract String getPublishTime();

    @Nullable
    public abstract String getProviderName();

    @Nullable
    public abstract String getProviderId();

    public abstract long getViewCount();

    @Nullable
    public abstract List<String> getVideoTypes();

    @Nullable
    public abstract String getShowName();

    @Nullable
    public abstract String getArticleUrl();

    @Nullable
    public abstract List<String> getMainArtistList();

    @Nullable
    public abstract List<String> getFeaturedArtistList();

    @Nullable
    public abstract List<String> getDirectorList();

    @Override
    @Nullable
    public abstract List<Cue> getCues();

    @Nullable
    public abstract List<String> getLabelList();

    @Nullable
    public abstract String getGenre();

    @Nullable
    public abstract Map<String, String> getVideoSegmentTitlesMap();

    /**
     * Returns a new instance equal to this one except for cues; the wildcard list is cast to
     * List<Cue> to fit the builder setter, and this instance is left unchanged.
     */
    @Override
    public MetaData copyWithCues(List<? extends Cue> cues) {
        Builder builder = toBuilder().cues((List<Cue>) cues);
        return builder.build();
    }

    /**
     * Same copy pattern for the title only; every other property, including cues, carries over.
     */
    public SapiMetaData copyWithTitle(String title) {
        Builder builder = toBuilder().title(title);
        return builder.build();
    }

    /**
     * True only when the type list exists and contains exactly "360"; a null list gives false
     * instead of throwing, and matching uses equals, so "360 " or "VR360" do not count.
     */
    public final boolean is360() {
        return getVideoTypes() != null && getVideoTypes().indexOf(TYPE360) != -1;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder title(String title);

        public abstract Builder liveLabel(String liveLabel);

        public abstract Builder description(String description);

        public abstract Builder posterUrl(String posterUrl);

        public abstract Builder thumbnailUrl(String thumbnailUrl);

        public abstract Builder duration(float duration);

        public abstract Builder publishTime(String publishTime);

        public abstract Builder providerName(String providerName);

        public abstract Builder providerId(String providerId);

        public abstract Builder viewCount(long viewCount);

        public abstract Builder videoTypes(List<String> videoTypes);

        public abstract Builder showName(String showName);

        public abstract Builder articleUrl(String articleUrl);

        public abstract Builder mainArtistList(List<String> mainArtistList);

        public abstract Builder featuredArtistList(List<String> featuredArtistList);

        public abstract Builder directorList(List<String> directorList);

        public abstract Builder cues(List<Cue> list);

        public abstract Builder labelList(List<String> labelList);

        public abstract Builder genre(String genre);

        public abstract Builder videoSegmentTitlesMap(Map<String, String> list);

        public abstract SapiMetaData build();
    }

    public abstract SapiMetaData.Builder toBuilder();

    /**
     * Presets duration and view count to 0 and gives each instance a fresh empty cue list and
     * segment-title map; every string and the other lists stay null unless set.
     */
    public static SapiMetaData.Builder builder() {
        return new AutoValue_SapiMetaData.Builder()
                .duration(0)
                .viewCount(0)
                .cues(new ArrayList<>())
                .videoSegmentTitlesMap(new HashMap<>());
    }
}
