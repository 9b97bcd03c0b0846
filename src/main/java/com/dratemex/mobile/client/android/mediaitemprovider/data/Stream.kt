package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Definiton of the contract for stream mata data
 * object
 */
interface Stream : Parcelable {
    val mimeType: String
    val manifest: String?
    val streamUrl: String
    /**
     * Both metadata fields are nullable, so callers must handle a stream that has neither.
     */
    val videoStreamMetaData: VideoStreamMetaData?
    val audioStreamMetaData: AudioStreamMetaData?
}
