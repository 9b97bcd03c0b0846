/*
 * Immutable request key for fetching a media item, built with AutoValue from an item id, channel
 * name or id and related request options. builder() pre-fills both base URLs from the shared
 * SapiMediaItemProviderConfig singleton, and getBreadcrumb renders a short label from the first
 * identifier present. A mutable query string sits outside the AutoValue properties.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

import java.util.List;

@AutoValue
public abstract class SapiMediaItemIdentifier implements MediaItemIdentifier {

    private static final String TAG = "SapiMediaItemIdentifier";

    // unique ID of media item, unique within provider
    @Override
    @Nullable
    public abstract String getId();

    // base url to be used for this request: only for SAPI MediaItem Provider impl
    @Override
    @Nullable
    public abstract String getBaseUrl();

    // name of the channel associated with the media item to be fetched
    @Nullable
    public abstract String getChannelName();
    // id of the channel associated with the media item to be fetched
    @Nullable
    public abstract String getChannelId();
    @Nullable
    public abstract String getAnnotationType();
    @Nullable
    public abstract String getNcpBucketId();

    @Deprecated
    @Nullable
    public abstract String getRecommendedMediaItemsBaseUrl();

    @Nullable
    public abstract String getAdDebug();

    // Instrumentation params for Analytics
    @Override
    @Nullable
    public abstract SapiMediaItemInstrumentation getMediaItemInstrumentation();

    @Nullable
    public abstract List<String> getUuidList();

    /**
     * Plain field outside AutoValue's generated properties: it is ignored by equals, hashCode and
     * toString, is not carried by toBuilder(), and can change after build(), so two equal
     * identifiers may hold different query strings.
     */
    private String queryString;

    @Override
    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder id(String id);
        public abstract Builder baseUrl(String baseUrl);
        public abstract Builder channelName(String channelName);
        public abstract Builder channelId(String channelId);
        public abstract Builder annotationType(String annotationType);
        public abstract Builder ncpBucketId(String ncpBucketId);
        public abstract Builder recommendedMediaItemsBaseUrl(String recommendedMediaItemsBaseUrl);
        public abstract Builder adDebug(String adDebug);
        public abstract Builder mediaItemInstrumentation(SapiMediaItemInstrumentation mediaItemInstrumentation);
        public abstract Builder uuidList(List<String> uuidList);
        public abstract SapiMediaItemIdentifier build();
    }

    public abstract Builder toBuilder();

    /**
     * Each call reads the config singleton anew, so a builder takes the base URLs current at that
     * moment; callers can still override either one before build().
     */
    public static SapiMediaItemIdentifier.Builder builder() {
        return new AutoValue_SapiMediaItemIdentifier.Builder()
                .baseUrl(SapiMediaItemProviderConfig.getInstance().getVideoEndPointBaseUrl())
                .recommendedMediaItemsBaseUrl(SapiMediaItemProviderConfig.getInstance().getNCPRelatedVideoApiBaseUrl());
    }

    /**
     * Checks id, then channel id, then channel name and returns the first non-null one with its
     * label, so with id null and channel id "c1" the result is "channelID: c1"; if all three are
     * null it returns "Unknown identifier".
     */
    private String getIdentifierBreadcrumb() {
        if (getId() != null) {
            return "uuid: "+ getId();
        }

        if (getChannelId() != null) {
            return "channelID: " + getChannelId();
        }

        if (getChannelName() != null) {
            return "ChannelName: " + getChannelName();
        }

        return "Unknown identifier";
    }

    @InternalApi
    @Override
    public String getBreadcrumb() {
        return "SapiMediaItemIdentifier: " + getIdentifierBreadcrumb();
    }
}
