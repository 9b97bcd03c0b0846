package com.yahoo.mobile.client.android.apactv.tvstream.adapterdata

/**
 * The definition for the common behaviors/states of an item in the [VideoStream]
 */
abstract class VideoStreamAdapterData {

    /**
     * Provides an ID that helps the adapter find out what items to update. For example, if the
     * video is the same but the button state changes, the corresponding [VideoStreamAdapterData]
     * creates a different ID so that the adapter would schedule a refresh. If the state doesn't
     * change, it should create the same ID so that the row wouldn't be re-rendered needlessly.
     */
    abstract fun getAdapterDataId(): String
}
