/*
 * Models a named shipment promotion with a list of condition strings and a validity window in
 * seconds, and is parcelable for passing between Android components. Callers construct it directly
 * or fill the nested Builder, usually through the lambda given to buildShipmentPromotion, and
 * Builder.build requires a name. isActive tests the current clock against the window.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCShipmentPromotion(
    private val name: String,
    private val conditions: List<String> = emptyList(),
    private val startTime: Long = 0L,
    private val endTime: Long = 0L
) : Parcelable {
    fun getName() : String {
        return name
    }

    fun getConditions() : List<String> {
        return conditions
    }

    fun getStartTime() : Long {
        return startTime
    }

    fun getEndTime() : Long {
        return endTime
    }

    /**
     * Uses the same half-open millisecond test as the other models. With the default times of 0
     * the range 0 until 0 is empty, so a promotion built without times reports inactive.
     */
    fun isActive() : Boolean {
        val curTime = System.currentTimeMillis()
        val timeInterval = Pair(TimeUnit.SECONDS.toMillis(startTime), TimeUnit.SECONDS.toMillis(endTime))

        return curTime in timeInterval.first until timeInterval.second
    }

    class Builder {
        /**
         * Public var, so a buildShipmentPromotion lambda can assign it directly instead of calling
         * setName.
         */
        var name: String? = null
        private var conditions: MutableList<String> = mutableListOf()
        var startTime = 0L
        var endTime = 0L

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        /**
         * Replaces the list rather than appending to it: earlier conditions are cleared first, and
         * a null argument leaves the list empty.
         */
        fun setCondition(conditions: List<String>?): Builder {
            this.conditions.clear()
            this.conditions.addAll(conditions ?: emptyList())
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

        fun build(): MNCShipmentPromotion {
            // Name is the only required field. Without setName or a direct assignment, build
            // throws IllegalStateException, while conditions and times fall back to empty and 0.
            val name = this.name ?: throw IllegalStateException("name is null")
            return MNCShipmentPromotion(name, conditions, startTime, endTime)
        }
    }

    companion object {
        fun buildShipmentPromotion(init: Builder.() -> Unit): MNCShipmentPromotion =
            Builder().apply(init).build()
    }
}
