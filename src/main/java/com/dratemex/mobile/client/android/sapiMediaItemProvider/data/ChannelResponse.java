/*
 * Wraps a Gson-parsed "channel" object and looks up videos by position in its first result.
 * getTitle and getDescription follow the same path, from channel to result[0] to videos[position].
 * Each returns null at the first missing step instead of throwing.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class ChannelResponse {

    @SerializedName("channel")
    RelatedVideosChannel mChannel;

    /**
     * Looks only at the first channel result. A null channel, result or video, an empty array or
     * an out-of-range position yields null.
     */
    public String getTitle(int position) {
        if(mChannel != null) {
            ChannelDetailsResponse channelDetailsResponse = (mChannel.mResult != null && mChannel.mResult.length > 0) ? mChannel.mResult[0] : null;
            // Checking position against the array length first means that getTitle(5) on three
            // videos returns null rather than throwing ArrayIndexOutOfBoundsException.
            if(channelDetailsResponse != null && channelDetailsResponse.mVideos != null
                    && position >= 0 && position < channelDetailsResponse.mVideos.length) {
                VideoDetailsResponse videoDetailsResponse = channelDetailsResponse.mVideos[position];
                if(videoDetailsResponse != null) {
                    return videoDetailsResponse.mTitle;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTitle, but returns the video's description. It yields null when the
     * channel, result, video array or video is missing, or when position is outside 0 to length
     * minus one.
     */
    public String getDescription(int position) {
        if(mChannel != null) {
            ChannelDetailsResponse channelDetailsResponse = (mChannel.mResult != null && mChannel.mResult.length > 0) ? mChannel.mResult[0] : null;
            if(channelDetailsResponse != null && channelDetailsResponse.mVideos != null
                    && position >= 0 && position < channelDetailsResponse.mVideos.length) {
                VideoDetailsResponse videoDetailsResponse = channelDetailsResponse.mVideos[position];
                if(videoDetailsResponse != null) {
                    return videoDetailsResponse.mDescription;
                }
            }
        }
        return null;
    }
}
