/*
 * Holds one ad break's id, type, timing, active flag and string custom info, and moves it across
 * an Android Parcel. The Parcel constructor reads fields in the order writeToParcel writes them,
 * ending with the DefaultBreakItem list. Only a restored instance fills that list, since the
 * primary constructor leaves it empty. Equality and hashing cover every field, including that
 * list.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable

import com.dratemex.mobile.client.android.mediaitemprovider.data.Break

import java.util.Objects

open class DefaultBreak(private val id: String,
                        private val type: String,
                        private val startOffsetS: Float,
                        private val startTimeS: Float,
                        private val backToLiveDuration: Float,
                        private val customInfo: MutableMap<String, String> = mutableMapOf(),
                        private val active: Boolean) : Break<DefaultBreakItem> {

    // Only filled when the break is restored from a Parcel
    private var breakItemList: List<DefaultBreakItem> = mutableListOf()

    override fun getId(): String = id

    override fun getType(): String = type

    override fun getBackToLiveDuration(): Float = backToLiveDuration

    override fun getCustomInfo(): MutableMap<String, String> = customInfo

    override fun getActive(): Boolean = active

    override fun getStartOffset(): Float = startOffsetS

    override fun getStartTime(): Float = startTimeS

    override fun getBreakItems(): List<DefaultBreakItem> = breakItemList

    /**
     * Custom info is read as an int count, then that many key and value pairs; a count of 2 with
     * pairs a=1, b=2 gives {a=1, b=2}. A null string, here or for id and type, becomes an empty
     * string.
     */
    constructor(input: Parcel) : this(id = input.readString() ?: "",
                                      type = input.readString() ?: "",
                                      startOffsetS = input.readFloat(),
                                      startTimeS = input.readFloat(),
                                      backToLiveDuration = input.readFloat(),
                                      customInfo = {
                                          val size = input.readInt()
                                          val map = HashMap<String, String>(size)
                                          (0 until size).forEach { _ ->
                                              map[input.readString() ?: ""] =
                                                  input.readString() ?: ""
                                          }
                                          map
                                      }(),
                                      active = input.readByte() != 0.toByte()) {
        // The item list is read last because writeToParcel writes it last; a null result becomes
        // an empty list.
        breakItemList = input.createTypedArrayList(DefaultBreakItem.CREATOR) ?: mutableListOf()
    }

    override fun describeContents() = 0

    /**
     * Any change to this order must be mirrored in the Parcel constructor, or every later field
     * reads the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(type)
        writeFloat(startOffsetS)
        writeFloat(startTimeS)
        writeFloat(backToLiveDuration)
        writeInt(customInfo.size)
        customInfo.forEach { (k, v) ->
            writeString(k)
            writeString(v)
        }
        // Written as 1 or 0; the reader treats any nonzero byte as true.
        writeByte(if (active) 1.toByte() else 0.toByte())
        writeTypedList(breakItemList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultBreak> {
            override fun createFromParcel(source: Parcel) = DefaultBreak(source)

            override fun newArray(size: Int): Array<DefaultBreak?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        // The class check above guarantees that other is a non-null DefaultBreak, so the cast and
        // the non-null assertion cannot fail. Floats are compared with compareTo rather than ==.
        val general = other as DefaultBreak?
        return (general!!.startOffsetS.compareTo(startOffsetS) == 0
                && general.startTimeS.compareTo(startTimeS) == 0
                && general.backToLiveDuration.compareTo(backToLiveDuration) == 0
                && general.active == active && general.id == id && general.type == type
                && general.customInfo == customInfo && general.breakItemList == breakItemList)
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal breaks get equal hash codes.
        return Objects.hash(id, type, startOffsetS, startTimeS, backToLiveDuration, customInfo,
                            active, breakItemList)
    }
}
