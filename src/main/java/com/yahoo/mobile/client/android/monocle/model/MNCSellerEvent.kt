/*
 * Holds a tag, an icon and a validity window in seconds, and is parcelable so it can be passed
 * between Android components. Instances are built directly or through the nested Builder, which
 * buildSellerEvent fills through a lambda receiver. isActive compares the current clock against
 * the window.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSellerEvent(
    private val tag: String,
    private val icon: String,
    private val startTime: Long, // in seconds
    private val endTime: Long // in seconds
) : Parcelable{
    fun getTag() : String {
        return tag
    }

    fun getIcon() : String {
        return icon
    }

    fun getStartTime() : Long {
        return startTime
    }

    fun getEndTime() : Long {
        return endTime
    }

    /**
     * Returns true when the current time in milliseconds falls in the half-open range [start,
     * end). With start 100 and end 200 seconds, 199999 ms is active and 200000 ms is not. An end
     * at or before the start gives an empty range and false.
     */
    fun isActive() : Boolean {
        val curTime = System.currentTimeMillis()
        val timeInterval = Pair(TimeUnit.SECONDS.toMillis(startTime), TimeUnit.SECONDS.toMillis(endTime))

        return curTime in timeInterval.first until timeInterval.second
    }

    /**
     * Unset fields stay at empty strings and 0, so build never throws. With both times left at 0,
     * isActive always returns false.
     */
    class Builder {
        private var tag: String = ""
        private var icon: String = ""
        private var startTime: Long = 0L
        private var endTime: Long = 0L

        fun setTag(tag: String): Builder {
            this.tag = tag
            return this
        }

        fun setIcon(icon: String): Builder {
            this.icon = icon
            return this
        }

        fun setStartTime(startTime: Long): Builder {
            this.startTime = startTime
            return this
        }

        fun setEndTime(endTime: Long): Builder {
            this.endTime = endTime
            return this
        }

        fun build(): MNCSellerEvent {
            return MNCSellerEvent(tag, icon, startTime, endTime)
        }
    }

    companion object {
        fun buildSellerEvent(init: Builder.() -> Unit): MNCSellerEvent =
            Builder().apply(init).build()
    }
}
