package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.share.ImageSearchResult;
import com.yahoo.search.yhssdk.data.share.VideoSearchResult;
import com.yahoo.search.yhssdk.data.share.WebSearchResult;

/**
 * Combines the image and video click callbacks with a web result callback, so one listener can
 * handle every result type.
 */
public interface IYSearchItemClickListener {
    /**
     * This function will be triggered when the user clicks on the image search result.
     * The data in the ImageSearchResult is as follows:
     * oid: an unique id of the click item. For further usage with Yahoo image viewer (i.e Getting larger size of the image).
     * title: The description of the image clicked. For TTS.
     * host: The host url(i.e flickr.com)
     * imageWidth: width of the original image
     * imageHeight: height of the original image
     * imageUrl: url of the original image
     * thumbWidth: width of the image thumbnail
     * thumbHeight: height of the image thumbnail
     * thumbUrl: url of the image thumbnail
     */
    void onImageResultClicked(ImageSearchResult result);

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
     *
     * @param result the clicked video search result
     */
    void onVideoResultClicked(VideoSearchResult result);

    /**
     * This function will be triggered when the user clicks on each web search result.
     *
     * @param result the clicked web search result
     */
    void onWebResultClicked(WebSearchResult result);
}
