/*
 * Turns the first channel result of a recommendation response into a list of playable items.
 * getRelatedVideosList checks that at least one result exists, then walks that result's videos.
 * For each video it builds a source with an m3u8 manifest URL, metadata with a thumbnail matched
 * to screen width, an identifier with optional instrumentation, and Wi-Fi, tag and ticker
 * settings. getInstrumentString reads the instrument string of the same first result.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendedMediaItemResponse extends ChannelResponse {

    /**
     * True only when the parent item exists, has an identifier, and that identifier carries a
     * non-empty channel id or channel name.
     */
    private boolean isMediaItemForChannel(SapiMediaItem sapiMediaItem) {
        boolean isChannelSapi = false;

        if (sapiMediaItem != null
                && sapiMediaItem.getMediaItemIdentifier() != null
                && (
                    !TextUtils.isEmpty(sapiMediaItem.getMediaItemIdentifier().getChannelId())
                    || !TextUtils.isEmpty(sapiMediaItem.getMediaItemIdentifier().getChannelName())
                )
        ) {
            isChannelSapi = true;
        }

        return isChannelSapi;
    }

    /**
     * getRelatedVideosList depends on this check before it indexes mResult[0].
     */
    private boolean isValidResponse() {
        if (mChannel == null || mChannel.mResult == null || mChannel.mResult.length == 0) {
            return false;
        }

        return true;
    }

    /**
     * Returns null when there is no first result; otherwise the first result's mInstrument, which
     * may itself be null.
     */
    public String getInstrumentString() {
        String instrumentStr = null;

        if (mChannel != null && mChannel.mResult != null && mChannel.mResult.length != 0) {
            instrumentStr = mChannel.mResult[0].mInstrument;
        }

        return instrumentStr;
    }

    public List<SapiMediaItem> getRelatedVideosList(SapiMediaItem parentSapiMediaItem) {
        final List<SapiMediaItem> relatedVideos = new ArrayList<>();
        if (!isValidResponse()) {
            // On invalid response, return empty list.
            return relatedVideos;
        }

        // Only result 0 is read; a null or empty video array falls through to an empty list.
        final VideoDetailsResponse[] videoDetailsResponses = mChannel.mResult[0].mVideos;

        // Add each related video to the list
        if (videoDetailsResponses != null && videoDetailsResponses.length > 0) {
            SapiMediaItem sapiMediaItem;
            for (final VideoDetailsResponse video : videoDetailsResponses) {

                String manifestUrl = video.mStreamingUrl;
                if (!TextUtils.isEmpty(manifestUrl)) {
                    String[] urls = video.mStreamingUrl.split("\\?");
                    if (urls.length > 1 && !urls[0].contains(".m3u8")) {
                        manifestUrl = urls[0] + ".m3u8?" + urls[1];
                    }
                }

                // The possibly rewritten URL goes through getValidStreamingUrl before it becomes
                // the source.
                final SapiSource sapiSource = SapiSource.builder()
                        .streamingUrl(SapiSource.getValidStreamingUrl(manifestUrl))
                        .build();
                final SapiMetaData.Builder sapiMetaDataBuilder;

                String imageUrl = null;
                final ThumbnailDetailsResponse[] thumbnails = video.mThumbnails;

                // A video without a thumbnails array gets no image url.
                if (thumbnails != null && thumbnails.length > 0) {
                    imageUrl = thumbnails[0].mUrl;
                }

                // If there is more than one thumbnail, try and find one that is a close match to
                // the current screen size. The tag in the response will be the device width.
                if (imageUrl != null && thumbnails.length > 1) {
                    // The width is compared as a decimal string without regard to case, so a max
                    // width of 1440 picks the thumbnail tagged "1440"; with no match the first
                    // thumbnail stays.
                    final String maxScreenWidth = String.valueOf(ScreenDimensionUtils.getMaxScreenWidth());

                    for (final ThumbnailDetailsResponse thisThumbnail : video.mThumbnails) {
                        if (maxScreenWidth.equalsIgnoreCase(thisThumbnail.mTag)) {
                            imageUrl = thisThumbnail.mUrl;
                            break;
                        }
                    }
                }

                // With a channel id or name on the parent, the parent instance itself is filled in
                // and added for this video instead of a new item.
                if (isMediaItemForChannel(parentSapiMediaItem)) {
                    sapiMediaItem = parentSapiMediaItem;
                } else {
                    sapiMediaItem = new SapiMediaItem();
                }

                sapiMetaDataBuilder = SapiMetaData.builder();

                // Html.fromHtml strips markup from title and description; a missing one stays null.
                sapiMetaDataBuilder
                        .title(video.mTitle != null ? Html.fromHtml(video.mTitle).toString() : null)
                        .duration(video.mDuration)
                        .publishTime(video.mPublishTime)
                        .thumbnailUrl(imageUrl)
                        .posterUrl(imageUrl)
                        .description(video.mDescription != null ? Html.fromHtml(video.mDescription).toString() : null)
                        .providerName(video.mProviderName)
                        .viewCount(video.mViewCount);

                // The identifier is built later, at the setMediaItemIdentifier call, so any
                // instrumentation added to this builder in between is included.
                final SapiMediaItemIdentifier.Builder sapiMediaItemIdentifierBuilder = SapiMediaItemIdentifier.builder()
                        .id(video.mId);
                // Status, message and type are fixed values for every related item, whatever the
                // response holds.
                sapiMediaItem.setStatusCode("100");
                sapiMediaItem.setStatusMessage("ready");
                sapiMediaItem.setMetaData(sapiMetaDataBuilder.build());
                sapiMediaItem.setType("vod");

                /* Create Instrumentation Object */
                if (video.mInstrument != null) {
                    // The whole instrument object is kept as playlist instrumentation, while only
                    // its "context" member is turned into a JSON string and passed as the third
                    // constructor argument.
                    sapiMediaItem.setPlaylistInstrumentation(video.mInstrument);

                    final JsonElement instrument = video.mInstrument.get("context");
                    final SapiMediaItemInstrumentation sapiMediaItemInstrumentation =
                            new SapiMediaItemInstrumentation(null, null, instrument.toString(), null, null, null);
                    sapiMediaItemIdentifierBuilder.mediaItemInstrumentation(sapiMediaItemInstrumentation);
                }

                sapiMediaItem.setMediaItemIdentifier(sapiMediaItemIdentifierBuilder.build());
                /* Create VRM object */
                if (video.mVrm != null) {
                    // Without a VRM in the response, setVrm is not called and the item keeps
                    // whatever VRM it already had.
                    sapiMediaItem.setVrm(video.mVrm);
                }

                // Wi-Fi is marked as not allowed when the allowed connection types list mobile wireless
                boolean isWifiAllowed = true;
                // A null list, or one without that exact entry, leaves Wi-Fi allowed; ["wifi",
                // "mobile wireless"] turns it off.
                if (video.allowedConnectionTypes != null) {
                    for (String connectionType : video.allowedConnectionTypes) {
                        if ("mobile wireless".equals(connectionType)) {
                            isWifiAllowed = false;
                            break;
                        }
                    }
                }
                sapiMediaItem.setWifiAllowed(isWifiAllowed);

                if (video.mTags != null) {
                    // An empty tag array becomes a fresh empty ArrayList; a non-empty one is
                    // wrapped by Arrays.asList as a fixed-size list backed by the array.
                    sapiMediaItem.setTags(video.mTags.length > 0 ? Arrays.asList(video.mTags) : new ArrayList<String>());
                }

                if (video.mFinanceTicker != null) {
                    sapiMediaItem.setFinanceTickers(video.mFinanceTicker);
                }

                // The source built at the start of the loop is attached last, just before the item
                // is added.
                sapiMediaItem.setSource(sapiSource);

                relatedVideos.add(sapiMediaItem);
            }
        }
        // Empty when the response has no valid result or the first result has no videos.
        return relatedVideos;
    }
}
