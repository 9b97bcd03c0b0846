/*
 * Turns a related-videos channel response into a list of YVideo objects. getRelatedVideosList
 * checks that a first channel result exists, then walks that result's videos in order. For each
 * video it normalizes the streaming URL and picks a thumbnail matching the screen width. It copies
 * metadata, instrumentation, connection limits, tags and finance tickers into a YVideo builder.
 * getInstrumentString reads the instrument string of the same first result. Nothing is cached, so
 * each call rebuilds the list.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Object representing a related videos Channel response
 */
public class RelatedVideosResponse extends ChannelResponse {

    /**
     * Connection-type value that marks a video as cellular-only. Any match in
     * allowed_connection_types sets wifiAllowed to false.
     */
    public static final String SAPI_CELLULAR_ONLY_KEY = "mobile wireless";

    /**
     * True only when mChannel has a non-empty result array, which guarantees that mResult[0] can
     * be read.
     */
    private boolean isValidResponse() {
        if (mChannel == null || mChannel.mResult == null || mChannel.mResult.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check as isValidResponse, returning the first result's instrument string or null.
     */
    public String getInstrumentString() {
        if (mChannel != null && mChannel.mResult != null && mChannel.mResult.length != 0) {
            return mChannel.mResult[0].mInstrument;
        } else {
            return null;
        }
    }

    public List<YVideo> getRelatedVideosList() {

        List<YVideo> tmpYVideoList = new ArrayList<>();

        if(!isValidResponse()){
            return tmpYVideoList;
        }

        // Only the first channel result is converted, and later entries are ignored.
        ChannelDetailsResponse tmpChanelResponseObject = mChannel.mResult[0];
        VideoDetailsResponse[] tmpVideoDetailsResponse = tmpChanelResponseObject.mVideos;

        if (tmpVideoDetailsResponse != null && tmpVideoDetailsResponse.length > 0) {
            for (VideoDetailsResponse videoDetailsResponse : tmpVideoDetailsResponse) {

                // A null streaming URL is left as is.
                String smoothStreamingUrl = videoDetailsResponse.mStreamingUrl;

                // Insert the HLS extension before the query string when it is missing
                String[] splitStringArray = smoothStreamingUrl == null ? new String[0]
                        : smoothStreamingUrl.split("\\?");
                // Example: "host/v?x=1" splits into "host/v" and "x=1" and becomes
                // "host/v.m3u8?x=1". A URL without '?' or already containing ".m3u8?" is
                // unchanged. Only the parts before the first '?' and between the first and second
                // '?' are kept.
                if (splitStringArray.length > 1 && !smoothStreamingUrl.contains(".m3u8?")) {
                    smoothStreamingUrl = splitStringArray[0]+".m3u8?"+splitStringArray[1];
                }

                String tmpImageUrl = null;

                ThumbnailDetailsResponse[] tmpThumbnailDetailsListObject = videoDetailsResponse
                        .mThumbnails;

                // A video without thumbnails gets no thumbnail URL.
                if (tmpThumbnailDetailsListObject != null && tmpThumbnailDetailsListObject.length > 0) {
                    tmpImageUrl = tmpThumbnailDetailsListObject[0].mUrl;
                }

                // The thumbnails are searched for a width match only when there is more than one.
                // Otherwise the first thumbnail's URL stands.
                if (tmpImageUrl != null && tmpThumbnailDetailsListObject.length > 1) {
                    // The screen width as a decimal string is compared with each thumbnail tag,
                    // ignoring case. For example, width 1080 picks the first thumbnail tagged
                    // "1080". With no match, the first thumbnail is kept.
                    String maxWidthString = String.valueOf(ScreenDimensionUtils.getMaxScreenWidth());

                    for (ThumbnailDetailsResponse thumbnailDetailsObjResponse :
                            videoDetailsResponse.mThumbnails) {

                        if (maxWidthString.equalsIgnoreCase(thumbnailDetailsObjResponse.mTag)) {

                            tmpImageUrl = thumbnailDetailsObjResponse.mUrl;

                            break;
                        }
                    }
                }

                YVideo.Builder builder = YVideo.builder();
                // Status is fixed to "100"/"ready". Duration is set only when mDuration is present.
                builder.statusCode("100").statusMessage("ready").title(videoDetailsResponse.mTitle)
                        .streamingUrl(smoothStreamingUrl)
                        .id(videoDetailsResponse.mId).publishTime(videoDetailsResponse.mPublishTime)
                        .eventType(0).thumbnailUrl(tmpImageUrl)
                        .description(videoDetailsResponse.mDescription)
                        .providerName(videoDetailsResponse.mProviderName)
                        .viewCount(videoDetailsResponse.mViewCount);
                if (videoDetailsResponse.mDuration != null) {
                    builder.duration(videoDetailsResponse.mDuration.intValue());
                }

                JsonObject instrument = videoDetailsResponse.mInstrument;
                // Instrumentation, VRM data and playlist id are set only when the instrument
                // object is present.
                if(instrument != null){
                    builder.playlistInstrumentation(instrument);
                    builder.vrm(videoDetailsResponse.mVrm);
                    // JsonElement.toString yields the JSON text of the context element, so a
                    // string value keeps its surrounding quotes.
                    builder.playlistId(videoDetailsResponse.mInstrument.get("context").toString());
                }

                // Stays true when the list is absent or does not contain the cellular-only key.
                boolean wifiAllowed = true;
                if (videoDetailsResponse.allowedConnectionTypes != null) {
                    for (String connectionType : videoDetailsResponse.allowedConnectionTypes) {
                        if (SAPI_CELLULAR_ONLY_KEY.equals(connectionType)) {
                            wifiAllowed = false;
                            break;
                        }
                    }
                }
                builder.wifiAllowed(wifiAllowed);

                // A non-null empty array yields an empty list. A null array leaves tags unset on
                // the builder.
                if (videoDetailsResponse.mTags != null) {
                    List<String> tags = new ArrayList<>();
                    if ((videoDetailsResponse.mTags.length > 0)) {
                        // Arrays.asList gives a fixed-size list backed by the response's array.
                        tags = Arrays.asList(videoDetailsResponse.mTags);
                    }
                    builder.tags(tags);
                }
                // Finance tickers are passed to the builder only when the map is present.
                Map<String, Double> financeTicker = videoDetailsResponse.mFinanceTicker;
                if (financeTicker != null) {
                    builder.financeTickers(financeTicker);
                }
                tmpYVideoList.add(builder.build());
            }
        }

        return tmpYVideoList;
    }
}
