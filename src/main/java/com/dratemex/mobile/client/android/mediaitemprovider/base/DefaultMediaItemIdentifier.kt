package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.DefaultMediaItemInstrumentation
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier
import java.util.Objects

/**
 * A [MediaItemIdentifier] implementation class.
 */
open class DefaultMediaItemIdentifier : MediaItemIdentifier {
    /**
     * @param id A string representing the id of the media item
     */
    constructor(id: String) {
        // Only the id is known here; base URL and query string become empty strings, not null, so
        // equality with an id-only instance built elsewhere depends on matching those empties.
        id_ = id
        baseUrl_ = ""
        queryString_ = ""
        mediaItemInstrumentation = null
    }

    /**
     * The id is built from the base URL and the query string.
     * @param baseUrl base URL of the media item
     * @param queryString query string of the media item
     */
    @JvmOverloads
    constructor(baseUrl: String, queryString: String?, mediaItemInstrumentation: DefaultMediaItemInstrumentation? = null) {
        id_ = baseUrl + (if (TextUtils.isEmpty(queryString)) "" else queryString)
        baseUrl_ = baseUrl
        // The query string is stored as passed, so null stays null here even though the id treats
        // it as empty.
        queryString_ = queryString
        this.mediaItemInstrumentation = mediaItemInstrumentation
    }

    /**
     * Create a [DefaultMediaItemIdentifier] from a parcel containing the values of a [DefaultMediaItemIdentifier]
     * @param value a parcel containing the values of [DefaultMediaItemIdentifier]
     */
    constructor(value: Parcel) {
        // A null id read back from the parcel becomes an empty string, because id is non-null.
        id_ = value.readString() ?: ""
        baseUrl_ = value.readString()
        queryString_ = value.readString()
        // Read last to match the write order; the class loader of DefaultMediaItemInstrumentation
        // is needed to rebuild it.
        mediaItemInstrumentation = value.readParcelable(DefaultMediaItemInstrumentation::class.java.classLoader)
    }

    /**
     * computes a hashcode value of [DefaultMediaItemIdentifier]
     * @return int value of [DefaultMediaItemIdentifier]
     */
    override fun hashCode(): Int {
        // The instrumentation is left out, matching equals, so two identifiers differing only in
        // instrumentation hash alike.
        return Objects.hash(id, baseUrl, queryString)
    }

    /**
     * compares two [DefaultMediaItemIdentifier] objects for value equality
     * @param other an [Object] which is compared for equality
     * @return true if the specified object's values is equal, false otherwise
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class match, so a subclass instance never equals a base instance with the same
        // values.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as DefaultMediaItemIdentifier
        return id == that.id && baseUrl == that.baseUrl && queryString == that.queryString
    }

    /**
     * Parcelable describeContents method
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the values into a Parcel.
     * @param dest destination Parcel
     * @param flags flags for parcel related meta data
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here must match the Parcel constructor's read order.
        dest.writeString(id)
        dest.writeString(baseUrl)
        dest.writeString(queryString)
        dest.writeParcelable(mediaItemInstrumentation, flags)
    }

    override val id: String
        /**
         * @return a String representing the id of the media item
         */
        get() = id_

    override val baseUrl: String?
        /**
         * @return a String representing the baseUrl of the media item
         * if available or null
         */
        get() = baseUrl_

    override val queryString: String?
        /**
         * @return a String representing the queryString of the media item
         * if available or null
         */
        get() = queryString_
    final override val mediaItemInstrumentation: DefaultMediaItemInstrumentation?
    private val id_: String

    private val baseUrl_: String?
    private val queryString_: String?

    @InternalApi
    override val breadcrumb: String
        get() = "DefaultMediaItemIdentifier id: " + id

    companion object {
        /**
         * Creator class to create [DefaultMediaItemIdentifier] object from the values
         * from the Parcelable
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultMediaItemIdentifier> = object : Parcelable.Creator<DefaultMediaItemIdentifier> {
            override fun createFromParcel(source: Parcel): DefaultMediaItemIdentifier {
                return DefaultMediaItemIdentifier(source)
            }

            override fun newArray(size: Int): Array<DefaultMediaItemIdentifier?> {
                return arrayOfNulls(size)
            }
        }
    }
}
