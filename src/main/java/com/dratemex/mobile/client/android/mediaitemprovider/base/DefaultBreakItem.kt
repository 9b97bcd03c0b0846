/*
 * Holds one break item's id, source, type, duration, interaction config and string custom info,
 * and moves it across an Android Parcel. The Parcel constructor and writeToParcel agree on the
 * order custom info, config, duration, type, source, id, and CREATOR calls that constructor.
 * Equality and hashing cover all six fields.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source

import java.util.Objects

open class DefaultBreakItem(override val id: String?,
                            override val source: Source<*>?,
                            override val type: String?,
                            override val duration: Float, interactionConfig: InteractionConfig?,
                            override var customInfo: MutableMap<String, String> = mutableMapOf()
) : BreakItem {

    override val config: InteractionConfig? = interactionConfig

    /**
     * Kotlin evaluates named arguments in the order they are written, not in parameter order, so
     * this listing is what fixes the read order.
     */
    constructor(input: Parcel) : this(
        customInfo = {
            val size = input.readInt()
            val map = HashMap<String, String>(size)
            (0 until size).forEach { _ ->
                val k = input.readString()
                val v = input.readString()
                // Pairs with a null key or value are dropped rather than replaced, so a count of 3
                // with one null value yields a 2-entry map.
                if (k != null && v != null) {
                    map[k] = v
                }
            }
            map
        }(),
        interactionConfig = input.readParcelable(InteractionConfig::class.java.classLoader),
        duration = input.readFloat(),
        type = input.readString(),
        source = input.readParcelable(Source::class.java.classLoader),
        id = input.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(customInfo.size)
        customInfo.forEach { (k, v) ->
            writeString(k)
            writeString(v)
        }
        // Config and source may be null; writeParcelable records that, and readParcelable returns
        // null for it.
        writeParcelable(config, flags)
        writeFloat(duration)
        writeString(type)
        writeParcelable(source, flags)
        writeString(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        // The class check above ensures this cast succeeds.
        val item = other as DefaultBreakItem
        return (item.duration.compareTo(duration) == 0 && customInfo == item.customInfo
                && config == item.config && type == item.type
                && source == item.source && id == item.id)
    }

    override fun hashCode(): Int {
        // Uses the same six fields as equals, so equal items share a hash code.
        return Objects.hash(customInfo, config, duration, type, source, id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultBreakItem> {
            override fun createFromParcel(source: Parcel) = DefaultBreakItem(source)

            override fun newArray(size: Int): Array<DefaultBreakItem?> = arrayOfNulls(size)
        }
    }
}
