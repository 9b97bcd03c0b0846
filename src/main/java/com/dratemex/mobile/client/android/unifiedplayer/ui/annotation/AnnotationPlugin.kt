/*
 * A Parcelable plugin, registered under the name "annotation", that carries an annotation handler
 * URL, an in-video annotation flag and a context map. writeToParcel and the Parcel constructor,
 * which CREATOR calls, must use the same field order: string, then int flag, then map.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation

import android.os.Parcel
import android.os.Parcelable

import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.unifiedplayer.ui.Plugin

/**
 * Plugin for annotations.
 */
class AnnotationPlugin(
        /**
         * The URL of the annotation handler.
         */
        var handlerUrl: String,

        /**
         * Enables the display of in-video annotations.
         */
        var videoAnnotationEnabled: Boolean,
        
        /**
         * Additional context passed to the annotation handler.
         */
        var annotationContext: Map<String, Any>

) : Plugin {

    private val TAG = AnnotationPlugin::class.java.name

    override val name: String
        get() = NAME

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        try {
            dest.writeString(handlerUrl)
            // The Boolean is written as 1 or 0, and the reader treats only 1 as true.
            dest.writeInt(if (videoAnnotationEnabled) 1 else 0)
            dest.writeMap(annotationContext)
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, and any fields already written stay in the
            // parcel.
            TinyLoggerBase.logE(TAG, "failure writeToParcel: $e ", e)
        }
    }

    companion object CREATOR : Parcelable.Creator<AnnotationPlugin> {
        const val NAME = "annotation"
        override fun createFromParcel(parcel: Parcel): AnnotationPlugin {
            return AnnotationPlugin(parcel)
        }

        override fun newArray(size: Int): Array<AnnotationPlugin?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Starts from an empty URL, an enabled flag and an empty mutable map, then overwrites them
     * from the parcel. readMap fills that map in place. If an exception occurs, the fields not yet
     * read keep their defaults.
     */
    constructor(parcel: Parcel) : this("", true, mutableMapOf()) {
        try {
            handlerUrl = parcel.readString() ?: ""
            videoAnnotationEnabled = parcel.readInt() == 1
            parcel.readMap(annotationContext, Map::class.java.classLoader)
        } catch (e: Exception) {
            TinyLoggerBase.logE(TAG, " failure to read parcel: $e ", e)
        }
    }
}
