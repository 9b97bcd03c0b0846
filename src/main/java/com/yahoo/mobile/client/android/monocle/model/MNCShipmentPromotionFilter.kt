/*
 * Describes a shipment promotion filter as a name and value pair with an optional validity window
 * in seconds, and is parcelable for passing between Android components. The nested Builder
 * collects the fields, directly or inside the lambda given to buildShipmentPromotionFilter, and
 * build checks the required ones. isActive compares the current clock with the window.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCShipmentPromotionFilter(
    private val name: String,
    private val value: String,
    private val startTime: Long = 0L,
    private val endTime: Long = 0L
) : Parcelable {
    fun getName() : String {
        return name
    }

    fun getValue() : String {
        return value
    }

    fun getStartTime() : Long {
        return startTime
    }

    fun getEndTime() : Long {
        return endTime
    }

    /**
     * Converts both bounds to milliseconds and checks that the current time is in [start, end).
     * For example, start 10 and end 20 seconds make 10000 through 19999 ms active, and the default
     * 0 and 0 is never active.
     */
    fun isActive() : Boolean {
        val curTime = System.currentTimeMillis()
        val timeInterval = Pair(TimeUnit.SECONDS.toMillis(startTime), TimeUnit.SECONDS.toMillis(endTime))

        return curTime in timeInterval.first until timeInterval.second
    }

    /**
     * name and value are public vars, so the lambda may assign them directly instead of calling
     * the setters.
     */
    class Builder {
        var name: String? = null
        var value: String? = null
        var startTime = 0L
        var endTime = 0L

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun setValue(value: String): Builder {
            this.value = value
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

        fun build(): MNCShipmentPromotionFilter {
            // Name is checked before value, so when both are missing the exception reports the
            // name.
            val name = this.name ?: throw IllegalStateException("name is null")
            val value = this.value ?: throw IllegalStateException("value is null")
            return MNCShipmentPromotionFilter(name, value, startTime, endTime)
        }
    }

    companion object {
        fun buildShipmentPromotionFilter(init: Builder.() -> Unit): MNCShipmentPromotionFilter =
            Builder().apply(init).build()
    }
}
