/*
 * Models a playable item built straight from a streaming URL and type. Its delegate needs no
 * remote lookup: each fetch posts the item back to the listener through UiThreadUtils and returns
 * null instead of a request, while recommendations and ads are unsupported. The item carries
 * mutable source, identifier, metadata, custom info and a break list. The Parcel constructor and
 * writeToParcel must keep the same field order. equals and hashCode cover only type, source,
 * identifier, id and metadata.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.UiThreadUtils;
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemRequest;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.DefaultMediaItemInstrumentation;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The raw type parameters tie this item to DefaultBreak, DefaultSource,
 * DefaultMediaItemIdentifier, a non-recommending delegate and a null ads delegate.
 */
public class DefaultMediaItem
        implements MediaItem<DefaultBreak, DefaultSource,
                             DefaultMediaItemIdentifier, MediaItemDelegate<DefaultMediaItem,
                                                                           RecommendationsConfig,
                                                                           MediaItemRequest>,
                             MetaData, AdsDelegate<DefaultMediaItem>> {

    private final String type;
    private String id;
    private DefaultSource source;
    private DefaultMediaItemIdentifier mediaItemIdentifier;
    /**
     * Stored and reported only: it is parceled and shown in debug info, but equals ignores it.
     */
    private long sourceExpirationTime;
    /**
     * Parceled as an entry count followed by one key string and one value string per entry.
     */
    private Map<String, String> customInfo = new HashMap<>();
    private MetaData metaData;
    private String posterUrl;
    /**
     * Starts empty, so break methods work on a fresh item; the Parcel constructor replaces it with
     * the list it reads.
     */
    private List<DefaultBreak> breaks = new ArrayList<>();
    @Nullable
    private String adTagUri = "";

    /**
     * Constructor
     * @param streamingUrl - the streaming url (handle / resolve / extract)
     * @param type
     */
    public DefaultMediaItem(String streamingUrl, String type) {
        // Builds the source from the URL and type, so the source and the identifier built in the
        // three-argument constructor share one streaming URL.
        this(type, new DefaultSource(streamingUrl, type));
    }

    /**
     * Constructor
     * @param type
     * @param defaultSource
     */
    public DefaultMediaItem(String type, DefaultSource defaultSource) {
        // Passes no instrumentation, so the identifier gets null.
        this(type, defaultSource, null);
    }

    /**
     * Constructor
     * @param type
     * @param defaultSource
     * @param defaultMediaItemInstrumentation
     */
    public DefaultMediaItem(String type, DefaultSource defaultSource, DefaultMediaItemInstrumentation defaultMediaItemInstrumentation) {
        this.type = type;
        // The identifier is keyed by the source's streaming URL; its second argument is always
        // null here.
        this.mediaItemIdentifier = new DefaultMediaItemIdentifier(defaultSource.getStreamingUrl(), null, defaultMediaItemInstrumentation);
        this.source = defaultSource;
        // Metadata starts as an empty DefaultMetadata, so getMetaData returns non-null until
        // setMetaData passes null.
        this.metaData = new DefaultMetadata();
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public DefaultSource getSource() {
        return this.source;
    }

    @Override
    public MetaData getMetaData() {
        return this.metaData;
    }

    @Override
    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public long getSourceExpirationTime() {
        return this.sourceExpirationTime;
    }

    @Override
    public String getExoMediaId() {
        // The player id is the streaming URL, so two items with the same URL get the same id even
        // when their ids or metadata differ.
        return getSource().getStreamingUrl();
    }

    @Override
    public boolean isSameAs(MediaItem compareTo) {
        // Goes through equals, so items that differ only in poster, breaks, custom info, ad tag or
        // expiration count as the same.
        return this.equals(compareTo);
    }

    @Override
    public void setSourceExpirationTime(long expirationTime) {
        this.sourceExpirationTime = expirationTime;
    }

    @Override
    public MediaItem getCopyWithIdentifierOnly() {
        // Goes through the URL-and-type constructor, which builds a new source and identifier from
        // the URL; id, metadata, custom info, breaks, poster, ad tag and expiration are dropped.
        return new DefaultMediaItem(this.source.getStreamingUrl(), this.type);
    }

    @Override
    public void setCustomInfo(Map customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return this.customInfo;
    }

    @Override
    public void setSource(DefaultSource source) {
        this.source = source;
    }

    @Override
    public MediaItemDelegate<DefaultMediaItem, RecommendationsConfig, MediaItemRequest> getMediaItemDelegate() {
        // A new stateless anonymous delegate is created on each call.
        return new MediaItemDelegate<DefaultMediaItem, RecommendationsConfig, MediaItemRequest>(){
            @Override
            public boolean isRecommendationSupported() {
                return false;
            }

            @Override
            public MediaItemRequest getMediaItem(VideoAPITelemetryListener telemetryListener,
                                                 DefaultMediaItem mediaItem, final MediaItemResponseListener mediaItemResponseListener) {
                // The result goes to the listener through UiThreadUtils.runOnUiThread as a
                // one-element list holding the item passed in; the method does not wait for that
                // callback.
                UiThreadUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        mediaItemResponseListener.onMediaItemsAvailable(Collections.singletonList(mediaItem));
                    }
                });
                // no network call needed to parse default media item
                return null;
            }

            @Override
            public MediaItemRequest getMediaItemList(VideoAPITelemetryListener telemetryListener,
                                                     DefaultMediaItem mediaItem, List<String> ids, final MediaItemResponseListener mediaItemResponseListener) {
                // ids are ignored: however many are asked for, the listener gets a one-element
                // list holding only the item passed in.
                UiThreadUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        mediaItemResponseListener.onMediaItemsAvailable(Collections.singletonList(mediaItem));
                    }
                });
                // no network call needed to parse default media item
                return null;
            }

            @Override
            public MediaItemRequest getRecommendedMediaItems(VideoAPITelemetryListener telemetryListener, DefaultMediaItem mediaItem, MediaItemResponseListener mediaItemResponseListener, RecommendationsConfig recommendationsConfig) {
                // Matches isRecommendationSupported returning false; no request is made and the
                // listener is never called.
                return null;
            }
        };
    }

    /**
     * Provides identifying information for this media item.
     * @return A MediaItemIdentifier object
     */
    @Override
    public DefaultMediaItemIdentifier getMediaItemIdentifier() {
        return this.mediaItemIdentifier;
    }


    @Override
    public void setMediaItemIdentifier(DefaultMediaItemIdentifier mediaItemIdentifier) {
        this.mediaItemIdentifier = mediaItemIdentifier;
    }

     // ads delegate not supported by default media item.
    @Override
    public AdsDelegate<DefaultMediaItem> getAdsDelegate() {
        return null;
    }


    @Override
    @Nullable
    public String getPosterUrl() {
        return this.posterUrl;
    }

    /**
     * Sets the posterUrl
     * @param posterUrl
     */
    @Override
    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    @Override
    public List<DefaultBreak> getBreaks() {
        return this.breaks;
    }

    /**
     * Add a Break sub-item.
     */
    @Override
    public void addBreak(int index, DefaultBreak breakItem) {
        // Inserts only when the index lies in 0..size inclusive, so appending at size is allowed;
        // any other index is ignored.
        if (breaks == null || index < 0 || index > breaks.size()) {
            return;
        }

        breaks.add(index, breakItem);
    }

    @Override
    public void addBreaks(List<DefaultBreak> breakList) {
        // Appends in list order with no check for duplicates or position.
        breaks.addAll(breakList);
    }


    @Override
    public void removeBreaks(List<DefaultBreak> breakList) {
        // Removes every break equal to any element of breakList, by DefaultBreak equality,
        // including repeats.
        breaks.removeAll(breakList);
    }

    @Override
    public String getAdTagUri() {
        return adTagUri;
    }

    public void setAdTagUri(String adTagUri) {
        this.adTagUri = adTagUri;
    }

    @Override
    public Map<String, Object> getDebugInfo() {
        // LinkedHashMap keeps the keys in the order they are put, so debug output reads UUID,
        // Title, Type, SourceExpirationTime, StreamingUrl, BaseUrl.
        Map<String, Object> mediaItemDebugInfo = new LinkedHashMap<>();
        // A null identifier or source is reported as an empty string, not null.
        mediaItemDebugInfo.put("UUID", getMediaItemIdentifier() != null ? getMediaItemIdentifier().getId() : "");
        mediaItemDebugInfo.put("Title", this.getTitle());
        mediaItemDebugInfo.put("Type", getType());
        mediaItemDebugInfo.put("SourceExpirationTime", getSourceExpirationTime());
        mediaItemDebugInfo.put("StreamingUrl", getSource() != null ? getSource().getStreamingUrl() : "");
        mediaItemDebugInfo.put("BaseUrl", getMediaItemIdentifier() != null ? getMediaItemIdentifier().getBaseUrl() : "");
        return mediaItemDebugInfo;
    }

    ///////// implement Parcelable //////////////

    public DefaultMediaItem(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; reordering either
        // side shifts every later read.
        this.type = in.readString();
        this.source = in.readParcelable(DefaultSource.class.getClassLoader());
        this.mediaItemIdentifier = in.readParcelable(DefaultMediaItemIdentifier.class.getClassLoader());
        this.id = in.readString();
        this.sourceExpirationTime = in.readLong();
        // The count decides how many pairs follow: a count of 2 reads four strings, key then value
        // twice.
        int customInfoSize = in.readInt();
        this.customInfo = new HashMap<>(customInfoSize);
        for (int i = 0; i < customInfoSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.customInfo.put(key, value);
        }
        this.metaData = in.readParcelable(MetaData.class.getClassLoader());
        // Rebuilt through DefaultBreak.CREATOR to match writeTypedList on the write side.
        this.breaks = in.createTypedArrayList(DefaultBreak.CREATOR);
        this.adTagUri = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; it sends each item to the Parcel constructor.
     */
    public static final Parcelable.Creator<DefaultMediaItem> CREATOR = new Parcelable.Creator<DefaultMediaItem>() {
        @Override
        public DefaultMediaItem createFromParcel(Parcel in) {
            return new DefaultMediaItem(in);
        }

        @Override
        public DefaultMediaItem[] newArray(int size) {
            return new DefaultMediaItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks contents as having no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: type, source, identifier, id, expiration, custom info, metadata, breaks, ad
        // tag. The Parcel constructor reads in that order.
        dest.writeString(this.type);
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.mediaItemIdentifier, flags);
        dest.writeString(this.id);
        dest.writeLong(this.sourceExpirationTime);
        // The size goes first so the reader knows how many key/value pairs to read.
        dest.writeInt(this.customInfo.size());
        for (Map.Entry<String, String> entry : this.customInfo.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeParcelable(this.metaData, flags);
        // Written as a typed list so createTypedArrayList can rebuild it with
        // DefaultBreak.CREATOR.
        dest.writeTypedList(this.breaks);
        dest.writeString(this.adTagUri);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // DefaultMediaItem.
        if (o == null || getClass() != o.getClass()) return false;
        DefaultMediaItem that = (DefaultMediaItem) o;
        // Only these five fields decide equality; breaks, custom info, poster, ad tag and
        // expiration do not.
        return Objects.equals(type, that.type) &&
                Objects.equals(source, that.source) &&
                Objects.equals(mediaItemIdentifier, that.mediaItemIdentifier) &&
                Objects.equals(id, that.id) &&
                Objects.equals(metaData, that.metaData);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, so equal items get equal hash codes.
        return Objects.hash(type, source, mediaItemIdentifier, id, metaData);
    }
}
