package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.ui.ScalableViewUtils;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Input Option for Video SDK
 */
@AutoValue
@Deprecated
public abstract class InputOptions implements Parcelable {

    private static final String TAG = InputOptions.class.getSimpleName();

    /**
     * Method to get the Image ScaleType Enum
     *
     * @return The ImageScaleType.
     */
    @Deprecated
    @Nullable
    public abstract ImageView.ScaleType getImageScaleType();

    /**
     * Method to get the Video ScaleType Enum
     *
     * @return The VideoScaleType.
     */
    @Deprecated
    @Nullable
    public abstract ImageView.ScaleType getVideoScaleType();

    /**
     * Get the Video UUid if it isn't null
     * @return the Video UUID
     */
    @Nullable
    public abstract String getVideoUUid();

    /**
     * Get the Video URL if it isn't null
     * @return the Video URL
     */
    @Nullable
    public abstract String getVideoUrl();

    public abstract String getExperienceName();
    public abstract String getExperienceType();

    public abstract String getExperienceBucket();

    /**
     * Get the PosterUrl if it isn't null
     * @return the Poster Url
     */
    @Nullable
    public abstract String getPosterUrl();

    /**
     * Get the Geo Location information if it is set
     * @return the geo location
     */
    @Nullable
    public abstract Location getLocation();

    public abstract int getMimeType();

    @Nullable
    public abstract String getChannelId();

    @Nullable
    public abstract String getChannelAlias();

    @Nullable
    public abstract List<String> getVideoUUidList();

    /** Videos whose metadata the app fetched already; they play without a request. */
    @Nullable
    public abstract List<YVideoMetadata> getVideoMetadataList();

    public abstract String getLightboxVideosMode();

    public abstract boolean getRepeatMode();

    public abstract int getRawVideoScaleType();

    /**
     * Method to get the measured Video ScaleType Int
     *
     * @return The measured VideoScaleType.
     */
    public int getMeasuredVideoScaleType() {
        // An explicit ScaleType wins over the raw int; the raw value, 0 unless set in the builder,
        // is used only when no enum is given.
        return getVideoScaleType() == null ? getRawVideoScaleType() : ScalableViewUtils.convertImageScaleType(getVideoScaleType());
    }

    public abstract int getRawImageScaleType();

    /**
     * Method to get the measured ImageScaleType Int
     *
     * @return The measured ImageScaleType.
     */
    public int getMeasuredImageScaleType() {
        // Same rule as for the video scale type: the enum wins, the raw int is the fallback.
        return getImageScaleType() == null ? getRawImageScaleType() : ScalableViewUtils.convertImageScaleType(getImageScaleType());
    }

    /**
     * Whether continuous play is enabled
     * @return is continuous play enabled
     */
    public abstract boolean isContinuousPlayEnabled();

    @Nullable
    public abstract Map<String, String> getVideoSegmentTitlesMap();

    public abstract boolean getIsVertical();

    @Nullable
    public abstract String getAdDebug();

    @Nullable
    public abstract String getNcpBucketId();

    public abstract float getAspectRatio();

    public abstract Map<String, String> getCustomOptions();

    public abstract Map<String, String> getNetworkHeaders();

    @Nullable
    public abstract InstrumentationParams getInstrumentationParamOptions();

    /**
     * Only non-empty fields are listed, and the network headers, custom options and
     * instrumentation parameters are left out. The continuous-play and repeat flags are always
     * added, so the result never comes out empty.
     */
    @Override
    public String toString() {
        StringBuilder optionsBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(getVideoUUid())) {
            optionsBuilder.append(" videoUUid: " + getVideoUUid());
        }
        if (!TextUtils.isEmpty(getVideoUrl())) {
            optionsBuilder.append(" videoUrl: " + getVideoUrl());
        }
        if (!TextUtils.isEmpty(getPosterUrl())) {
            optionsBuilder.append(" posterUrl: " + getPosterUrl());
        }
        if (!TextUtils.isEmpty(getChannelId())) {
            optionsBuilder.append(" channelId: " + getChannelId());
        }
        if (!TextUtils.isEmpty(getChannelAlias())) {
            optionsBuilder.append(" channelAlias: " + getChannelAlias());
        }
        // Unlike the other strings, an empty experience name is still appended, since this checks
        // only for null.
        if (getExperienceName() != null) {
            optionsBuilder.append(" experienceName " + getExperienceName());
        }

        if (!TextUtils.isEmpty(getExperienceType())) {
            optionsBuilder.append(" experienceType " + getExperienceType());
        }

        if (getLocation() != null) {
            optionsBuilder.append(" location: " + getLocation().toString());
        }

        if (getVideoScaleType() != null) {
            optionsBuilder.append(" videoScaleType: " + getVideoScaleType().toString());
        }
        if (getImageScaleType() != null) {
            optionsBuilder.append(" imageScaleType: " + getImageScaleType().toString());
        }
        optionsBuilder.append(" continuousPlay: " + isContinuousPlayEnabled());
        optionsBuilder.append(" repeatMode: " + getRepeatMode());

        return optionsBuilder.toString();
    }


    /**
     * Get a unique ID for a video: the UUID, the streaming URL, or the joined UUID list.
     * @return the unique ID, or an empty string if none is set
     */
    public String getUniqueId() {
        // Priority is UUID, then URL, then the UUID list joined with ", "; for example the list
        // ["a", "b"] gives "a, b".
        if (!TextUtils.isEmpty(getVideoUUid())) {
            return getVideoUUid();
        } else if (!TextUtils.isEmpty(getVideoUrl())) {
            return getVideoUrl();
        } else if (getVideoUUidList() != null && !getVideoUUidList().isEmpty()) {
            return TextUtils.join(", ", getVideoUUidList());
        }

        return "";
    }

    /**
     * Falls back to the video URL without checking it, so this returns null when both the UUID and
     * the URL are unset.
     */
    public String getVideoId() {
        if (!TextUtils.isEmpty(getVideoUUid())) {
            return getVideoUUid();
        } else {
            return getVideoUrl();
        }
    }


    private void updateMediaItemParams(SapiMediaItem sapiMediaItem) {
        sapiMediaItem.setExperienceName(getExperienceName());
        sapiMediaItem.setExperienceType(getExperienceType());
        sapiMediaItem.setLocation(getLocation());
        sapiMediaItem.setMimeType(SapiMediaItemToYVideoAdapterUtil.getMimeTypeFromInt(getMimeType()));
        sapiMediaItem.setVertical(getIsVertical());
        sapiMediaItem.setAspectRatio(getAspectRatio());
        sapiMediaItem.setExperienceBucket(getExperienceBucket());
    }

    /**
     * Convert an InputOption into a MediaItem. This will return either a (streaming url) DefaultMediaItem
     * or a (SAPI) SapiMediaItem.
     *
     * @return returns a MediaItem representation of the InputOptions
     */
    public @Nonnull MediaItem<?, ?, ?, ?, ?, ?> toMediaItem() {

        MediaItem<?, ?, ?, ?, ?, ?> mediaItem;
        // A non-empty streaming URL always wins, so UUID, channel and list fields are ignored
        // whenever a URL is set.
        if (!TextUtils.isEmpty(getVideoUrl())) {
            mediaItem = new DefaultMediaItem(getVideoUrl(), "");
        } else {
                // Create a new SAPI media item identifier and set all the desired fields.
                SapiMediaItemIdentifier identifier =
                    SapiMediaItemIdentifier.builder()
                        .id(getVideoUUid())
                        .channelName(getChannelAlias())
                        .channelId(getChannelId())
                        .uuidList(getVideoUUidList())
                        .adDebug(getAdDebug())
                        .ncpBucketId(getNcpBucketId())
                        .build();

            mediaItem = new SapiMediaItem();
            updateMediaItemParams((SapiMediaItem) mediaItem);
            ((SapiMediaItem) mediaItem).setPosterUrl(getPosterUrl());
            ((SapiMediaItem) mediaItem).setCustomOptionsMap(getCustomOptions());
            ((SapiMediaItem) mediaItem).setNetworkHeaders(getNetworkHeaders());
            // The request and PA IDs are copied only when instrumentation parameters are present;
            // otherwise they are not set on the item.
            if (getInstrumentationParamOptions() != null) {
                ((SapiMediaItem) mediaItem).setRequestId(getInstrumentationParamOptions().getRequestId());
                ((SapiMediaItem) mediaItem).setPaId(getInstrumentationParamOptions().getPaId());
            }
            ((SapiMediaItem) mediaItem).setMediaItemIdentifier(identifier);
        }

        return mediaItem;
    }

    /**
     * Convert an InputOption into multiple MediaItem(s). This will return either multiple (streaming url) DefaultMediaItem
     * or multiple (SAPI) SapiMediaItem instances depending on whether or not an InputOption contains a single video or
     * multiple videos, respectively.
     *
     * @return returns a list of MediaItem representation of the InputOptions
     */
    public @Nonnull List<MediaItem<?, ?, ?, ?, ?, ?>> toMediaItems() {
        List<MediaItem<?, ?, ?, ?, ?, ?>> listMediaItems = new ArrayList<>();
        // A non-null list takes precedence, so a single UUID set alongside it is replaced by each
        // list entry, and an empty list yields an empty result rather than one item.
        if (getVideoUUidList() != null) {
            // If there are multiple videos, this is explicitly a SAPI case, so we will have
            // multiple MediaItem(s).  So we create a new InputOption, set the UUID then create
            // a SapiMediaItem from that.
            for (String videoUUid : getVideoUUidList()) {
                // The list is cleared in the copy so that each per-UUID copy builds one item from
                // its own UUID.
                InputOptions newInputOptions = toBuilder()
                    .videoUUidList(null)
                    .videoUUid(videoUUid)
                    .build();
                // If a URL is also set, each copy still becomes a DefaultMediaItem for that URL,
                // because toMediaItem checks the URL first.
                listMediaItems.add(newInputOptions.toMediaItem());
            }
        } else {
            listMediaItems.add(toMediaItem());
        }

        return listMediaItems;
    }

    public static Builder builder() {
        // Defaults let build() succeed with only an ID and an experience name set; experienceName
        // has no default, so it must always be supplied.
        return new $AutoValue_InputOptions.Builder()
                .mimeType(1)
                .experienceType("")
                .continuousPlayEnabled(false)
                .isVertical(false)
                .repeatMode(false)
                .rawVideoScaleType(0)
                .rawImageScaleType(0)
                .lightboxVideosMode("related-videos")
                .aspectRatio(0)
                .customOptions(new HashMap<>())
                .networkHeaders(new HashMap<>())
                .videoSegmentTitlesMap(new HashMap<>())
                .experienceBucket("");
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public static abstract class Builder {


        public abstract Builder videoUUid(String videoUUid);
        public abstract Builder videoUrl(String videoUrl);

        public abstract Builder experienceName(String experienceName);
        public abstract Builder experienceType(String experienceType);

        public abstract Builder experienceBucket(String experienceBucket);

        public abstract Builder adDebug(String adDebug);
        public abstract Builder ncpBucketId(String ncpBucketId);

        public abstract Builder posterUrl(String posterUrl);
        public abstract Builder channelId(String channelId);
        public abstract Builder channelAlias(String channelAlias);
        public abstract Builder videoUUidList(List<String> videoUUidLists);
        public abstract Builder videoMetadataList(List<YVideoMetadata> videoMetadataList);
        public abstract Builder continuousPlayEnabled(boolean isContinuousPlayEnabled);
        public abstract Builder videoSegmentTitlesMap(Map<String, String> videoSegmentTitlesMap);
        public abstract Builder videoScaleType(ImageView.ScaleType videoScaleType);
        public abstract Builder imageScaleType(ImageView.ScaleType imageScaleType);

        public abstract Builder rawVideoScaleType(int videoScaleType);
        public abstract Builder rawImageScaleType(int imageScaleType);

        public abstract Builder lightboxVideosMode(String lightboxVideosMode);
        public abstract Builder repeatMode(boolean repeatMode);

        public abstract Builder location(Location location);
        public abstract Builder mimeType(int mimeType);

        public abstract Builder isVertical(boolean isVertical);
        public abstract Builder aspectRatio(float aspectRatio);

        public abstract Builder customOptions(Map<String, String> params);

        public abstract Builder networkHeaders(Map<String, String> headers);


        public abstract Builder instrumentationParamOptions(InstrumentationParams instrumentationParams);

        public abstract InputOptions autoBuild();

        /**
         * Always build through this method and not autoBuild(), so the mandatory field checks run.
         */
        public InputOptions build() {
            InputOptions inputOptions = autoBuild();
            assertMandatoryFields(inputOptions);
            return inputOptions;
        }

        private void assertMandatoryFields(InputOptions inputOptions) {
            // At least one of UUID, URL, channel ID, channel alias or video metadata list must be
            // non-empty. A UUID list on its own does not satisfy this check.
            if ((TextUtils.isEmpty(inputOptions.getVideoId()) &&
                    TextUtils.isEmpty(inputOptions.getChannelId()) &&
                    TextUtils.isEmpty(inputOptions.getChannelAlias()) &&
                    (inputOptions.getVideoMetadataList() == null
                            || inputOptions.getVideoMetadataList().isEmpty()))) {
                failWith("Either uuid or streaming url or channel-id or channelAlias or a metaData list is required");
            }

            if (TextUtils.isEmpty(inputOptions.getExperienceName())) {
                failWith("ExperienceName is required");
            }
        }

        /**
         * Throws only when the config is not production; in production the reason is dropped and
         * the invalid options are still returned from build().
         */
        public void failWith(String reason) {
            OathVideoConfig config = YVideoSdk.getInstance().getConfig();
            String site = config.getSite();
            String devType = config.getDevType();
            String message = "Failed to load video with reason=" + reason
                    + " for siteId=" + site + " and devType=" + devType;
            if (!config.isProduction()) {
                throw new RuntimeException(message);
            }
        }
    }
}
