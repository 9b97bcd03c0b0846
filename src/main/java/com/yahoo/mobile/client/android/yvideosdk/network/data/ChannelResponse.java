/*
 * Wraps the channel object of a response and looks up per-video text by index. Both getters follow
 * the same path: mChannel, then only the first entry of its result array, then that entry's videos
 * array at the given index. They return null at any missing step.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Channel response
 */
public class ChannelResponse {

    /**
     * Null when the JSON has no channel key, and both getters then return null.
     */
    @SerializedName("channel")
    RelatedVideosChannel mChannel;

    /**
     * Reads only the first channel result; returns null if mResult is null or empty, or if index is
     * outside mVideos.
     */
    public String getDescription(int index){

        if(mChannel != null){

            ChannelDetailsResponse tmpChanelResponseObject = (mChannel.mResult != null && mChannel.mResult.length > 0) ? mChannel.mResult[0] : null;

            if(tmpChanelResponseObject != null && tmpChanelResponseObject.mVideos != null
                    && index >= 0 && index < tmpChanelResponseObject.mVideos.length){
                // mVideos and index are checked before the lookup.
                VideoDetailsResponse tmpVideoResponseObject = tmpChanelResponseObject.mVideos[index];

                if(tmpVideoResponseObject != null){
                    return tmpVideoResponseObject.mDescription;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as getDescription but returns the title. For example, with three videos index 2
     * returns the third video's title, while index 3 or -1 returns null.
     */
    public String getTitle(int index){
        if(mChannel != null){

            ChannelDetailsResponse tmpChanelResponseObject = (mChannel.mResult != null && mChannel.mResult.length > 0) ? mChannel.mResult[0] : null;

            if(tmpChanelResponseObject != null && tmpChanelResponseObject.mVideos != null
                    && index >= 0 && index < tmpChanelResponseObject.mVideos.length){
                VideoDetailsResponse tmpVideoResponseObject = tmpChanelResponseObject.mVideos[index];

                if(tmpVideoResponseObject != null){
                    return tmpVideoResponseObject.mTitle;
                }
            }
        }

        return null;
    }
}
