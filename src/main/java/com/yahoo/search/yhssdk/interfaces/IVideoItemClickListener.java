package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.share.VideoSearchResult;

/**
 * Implemented by the host app; the SDK calls it with the tapped video result.
 */
public interface IVideoItemClickListener {
    /**
     * This function will be triggered when the user clicks on the video search result.
     * The data in the VideoSearchResult is as follows:
     * title: The description of the video clicked. For TTS.
     * imageWidth: width of the video frame image
     * imageHeight: height of the video frame image
     * imageUrl: url of the video frame image
     * videoWidth: width of the video
     * videoHeight: height of the video
     * videoUrl: url of the video
     */
    void onVideoResultClicked(VideoSearchResult result);
}
