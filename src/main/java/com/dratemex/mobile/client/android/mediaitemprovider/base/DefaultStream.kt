/*
 * Describes one stream: its URL, MIME type, optional manifest, and optional video and audio
 * metadata objects. Streams are nested inside DefaultSourceItem lists and parceled field by field.
 * The Parcel constructor reads the five values in exactly the order writeToParcel writes them, so
 * reordering one side alone assigns values to the wrong fields. Equality and hash code use all
 * five values.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.AudioStreamMetaData
import com.dratemex.mobile.client.android.mediaitemprovider.data.Stream
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoStreamMetaData
import java.util.Objects

/**
 * A Stream implementation class.
 * @property streamUrl - url for stream
 * @property mimeType - mime type for stream
 * @property manifest - string representing manifest
 * @property videoStreamMetaData - meta data of video stream
 * @property audioStreamMetaData - meta data of audio stream
 */
open class DefaultStream(override val streamUrl: String, override val mimeType: String, override val manifest: String?, override val videoStreamMetaData: VideoStreamMetaData?, override val audioStreamMetaData: AudioStreamMetaData?) : Stream {
    /**
     * A null URL or MIME type is replaced by an empty string. The metadata objects are loaded with
     * their interfaces' class loaders and stay null when they were written as null.
     */
    constructor(value: Parcel) : this(streamUrl = value.readString() ?: "", mimeType = value.readString() ?: "", manifest = value.readString(), videoStreamMetaData = value.readParcelable<VideoStreamMetaData>(VideoStreamMetaData::class.java.classLoader), audioStreamMetaData = value.readParcelable<AudioStreamMetaData>(AudioStreamMetaData::class.java.classLoader))

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val stream = o as DefaultStream
        // The metadata objects are compared with their own equals methods, so identity comparison
        // applies unless those classes define value equality.
        return streamUrl == stream.streamUrl &&
                mimeType == stream.mimeType &&
                manifest == stream.manifest &&
                videoStreamMetaData == stream.videoStreamMetaData &&
                audioStreamMetaData == stream.audioStreamMetaData
    }

    override fun hashCode(): Int {
        return Objects.hash(streamUrl, mimeType, manifest, videoStreamMetaData, audioStreamMetaData)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streamUrl)
        dest.writeString(mimeType)
        dest.writeString(manifest)
        // Passes the caller's flags on to the nested metadata objects' writeToParcel.
        dest.writeParcelable(videoStreamMetaData, flags)
        dest.writeParcelable(audioStreamMetaData, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultStream> = object : Parcelable.Creator<DefaultStream> {
            override fun createFromParcel(source: Parcel): DefaultStream {
                return DefaultStream(source)
            }

            override fun newArray(size: Int): Array<DefaultStream?> {
                return arrayOfNulls(size)
            }
        }
    }
}
