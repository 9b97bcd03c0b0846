package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.share.ImageSearchResult;

/**
 * Implemented by the host app; the SDK calls it with the tapped image result and expects no return
 * value.
 */
public interface IImageSearchItemClickListener {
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
}
