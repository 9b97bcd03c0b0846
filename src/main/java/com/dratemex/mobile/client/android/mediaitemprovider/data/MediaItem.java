package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a media item: a playable source with optional breaks (ads),
 * metadata and identifier.
 */
@SuppressWarnings("rawtypes")
public interface MediaItem<BreakType extends Break,
        T extends Source,
        InputType extends MediaItemIdentifier,
        MediaItemDelegateType extends MediaItemDelegate,
        MetaDataType extends MetaData,
        AdsDelegateType extends AdsDelegate>
        extends Parcelable {

    /**
     * @return the visible height of the container, 0 by default
     */
    default int getContainerHeight() {
        return 0;
    }

    default void setContainerHeight(int height) {

    }


    /**
     * @return the visible width of the container, 0 by default
     */
    default int getContainerWidth() {
        return 0;
    }

    default void setContainerWidth(int width) {

    }

    String getType();

    /**
     * @return the identifier's breadcrumb, or a placeholder naming this class if there is no identifier
     */
    @InternalApi
    default String getBreadcrumb() {
        final InputType mediaItemIdentifier = getMediaItemIdentifier();
        if (mediaItemIdentifier != null) {
            return mediaItemIdentifier.getBreadcrumb();
        }
        // Never returns null, so the breadcrumb can be concatenated into logs even without an
        // identifier.
        return "Unknown identifier in " + String.valueOf(getClass());
    }

    default boolean is360() {
        return false;
    }

    List<BreakType> getBreaks();

    @NonNull
    default List<Cue> getCues() {
        if (getMetaData() == null) {
            // A fresh empty list keeps the @NonNull contract when there is no metadata; additions
            // to it are not stored anywhere.
            return new ArrayList<>();
        }
        return getMetaData().getCues();
    }

    /**
     * @param index the index of the break
     * @return null if breaks list is null
     * or index is out of bounds
     */
    @Nullable
    default BreakType getAdBreak(int index) {
        // Null breaks or an out-of-range index (including negative) both give null.
        try {
            List<BreakType> breaks = getBreaks();
            if (breaks == null) {
                return null;
            }
            return breaks.get(index);
        } catch (IndexOutOfBoundsException ignored) {
        }
        return null;
    }

    @Nullable
    default BreakItem getBreakItem(int breakIndex, int breakItemIndex) {
        try {
            // Break.getBreakItem already absorbs a bad item index, so null here means either index
            // missed.
            BreakType breakGroup = getAdBreak(breakIndex);
            if (breakGroup == null) {
                return null;
            }
            return breakGroup.getBreakItem(breakItemIndex);
        } catch (IndexOutOfBoundsException ignored) {
        }
        return null;
    }

    default boolean hasCues() {
        return !getCues().isEmpty();
    }

    default void setCustomCues(List<Cue> cues) {
        // Without metadata the cues are dropped, since they live only inside the metadata copy.
        if (getMetaData() == null) {
            return;
        }
        // Metadata is replaced by a copy rather than mutated, so holders of the old metadata keep
        // the old cues.
        setMetaData((MetaDataType) getMetaData().copyWithCues(cues));
    }

    default boolean hasBreaks() {
        return getBreaks() != null && !getBreaks().isEmpty();
    }

    void removeBreaks(List<BreakType> breaks);

    void addBreaks(List<BreakType> breaks);

    void addBreak(int index, BreakType adBreak);

    String getId();

    @Deprecated
    void setId(String id);

    default String getAdTagUri() {
        return "";
    }

    default String getImaAdStatus() {
        return "";
    }

    default String getPosterUrl() {
        return "";
    }

    default void setPosterUrl(String posterURL) {
    }

    /**
     * @return data to help with debugging
     */
    Map<String, Object> getDebugInfo();

    InputType getMediaItemIdentifier();

    @Deprecated
    void setMediaItemIdentifier(InputType mediaItemIdentifier);

    long getSourceExpirationTime();

    @Deprecated
    void setSourceExpirationTime(long sourceExpirationTime);

    T getSource();

    @Nullable
    default String getStreamingUrl() {
        // Guards both a null source and an empty URL, so callers get null, never an empty string.
        if (hasSteamingUrl()) {
            return getSource().getStreamingUrl();
        }
        return null;
    }

    /**
     * @return a copy of this media item carrying only its identifier
     */
    MediaItem getCopyWithIdentifierOnly();

    default boolean hasSteamingUrl() {
        return getSource() != null && !TextUtils.isEmpty(getSource().getStreamingUrl());
    }

    @Nullable
    String getExoMediaId();

    @Deprecated
    void setSource(T source);

    @Deprecated
    void setCustomInfo(Map<String, String> customInfo);

    Map<String, String> getCustomInfo();

    @Nullable
    default String getTitle() {
        if (getMetaData() == null) {
            return null;
        }
        return getMetaData().getTitle();
    }

    @Deprecated
    void setMetaData(MetaDataType metadata);

    MetaDataType getMetaData();

    MediaItemDelegateType getMediaItemDelegate();

    AdsDelegateType getAdsDelegate();

    default boolean isReload() {
        return false;
    }

    default void setReload(boolean reload) {
    }

    /**
     * this method only checks if 2 mediaitems have the same identifier
     * if you need to check for source
     * use {@link MediaItem#isSameAs(MediaItem)}
     *
     * @param mediaItem media item to be compared with
     * @return true if two media items have same identifiers
     */
    @SuppressWarnings("SimplifiableIfStatement")
    default boolean isSameAsBasedOnIdentifier(final MediaItem mediaItem) {
        // Identity short-circuits first; two items whose identifiers are both null also compare
        // equal.
        if (this == mediaItem) return true;
        if (mediaItem == null) return false;
        return Objects.equals(getMediaItemIdentifier(), mediaItem.getMediaItemIdentifier());
    }

    @SuppressWarnings("SimplifiableIfStatement")
    default boolean isSameAs(final MediaItem mediaItem) {

        // Identifier equality is required first; sources are compared only after that, and two
        // null sources match.
        return isSameAsBasedOnIdentifier(mediaItem) && Objects.equals(getSource(), mediaItem.getSource());
    }

    /**
     * default value is false
     */
    default boolean isDrmProtected() {
        return false;
    }

}
