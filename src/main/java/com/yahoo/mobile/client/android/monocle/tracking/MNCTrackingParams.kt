/*
 * Holds the parcelable tracking settings for a screen: a space id, a screen name, an optional
 * event prefix and a query count type. Callers usually go through buildTrackingParams, which runs
 * a configuration block on a new Builder and then calls build. Build fails unless both the space
 * id and the screen name were set.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import android.os.Parcelable
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCTrackingParams internal constructor(
    val spaceId: Long,
    val screenName: String,
    val eventPrefix: String?,
    val queryCountType: MNCQueryCountType?,
) : Parcelable {

    class Builder internal constructor() {

        private var eventPrefix: String? = null

        private var spaceId: Long? = null

        private var screenName: String? = null

        /**
         * Defaults to None, so params made by this builder always carry a non-null queryCountType
         * even though the field allows null.
         */
        private var queryCountType: MNCQueryCountType = MNCQueryCountType.None

        /**
         * Takes both the id and the screen name from the MNCSpaceId, so this one call meets both
         * requirements of build.
         */
        fun setSpaceId(type: MNCSpaceId): Builder {
            spaceId = type.appDefinedValue
            screenName = type.screenName
            return this
        }

        fun setSpaceId(screenName: String, spaceId: Long): Builder {
            this.spaceId = spaceId
            this.screenName = screenName
            return this
        }

        fun setQueryCountType(type: MNCQueryCountType): Builder {
            this.queryCountType = type
            return this
        }

        /**
         * Throws IllegalStateException naming the first missing value. eventPrefix may stay null.
         */
        fun build(): MNCTrackingParams {
            return MNCTrackingParams(
                spaceId = this.spaceId ?: error("missing spaceId"),
                screenName = this.screenName ?: error("missing screenName"),
                eventPrefix = this.eventPrefix,
                queryCountType = this.queryCountType
            )
        }

        /**
         * This setter is internal, so only code in this module can set a prefix through the
         * builder.
         */
        internal fun setEventPrefix(eventPrefix: TrackEventPrefix): Builder {
            this.eventPrefix = eventPrefix.value
            return this
        }
    }

    companion object {
        fun buildTrackingParams(init: Builder.() -> Unit): MNCTrackingParams {
            return Builder().apply(init).build()
        }
    }
}
