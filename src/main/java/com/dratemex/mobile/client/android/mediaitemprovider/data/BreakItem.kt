/*
 * Defines a parcelable break entry whose tracking state lives as string entries in its customInfo
 * map, so that state travels with the map. The group key, opportunity and deactivation flags are
 * read by key presence alone, not by the stored value.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable
import java.util.concurrent.TimeUnit

interface BreakItem : Parcelable, AdTracking {

    companion object {

        const val TRUE = "true"
        const val FALSE = "false"
        private const val AD_EVENT_FIRED = "AD_EVENT_FIRED"
        private const val AD_OPPORTUNITY_FIRED = "AD_OPPORTUNITY_FIRED"
        private const val AD_GROUP_KEY = "AD_GROUP_KEY"
        private const val AD_DEACTIVATED = "AD_DEACTIVATED"

        private const val AD_PROGRESS_HIGHEST_QUARTILE = "AD_PROGRESS_HIGHEST_QUARTILE"


    }

    val id: String?

    val duration: Float

    val type: String?

    val source: Source<*>?

    val config: InteractionConfig?

    val customInfo: MutableMap<String, String>

    var eventFired: String
        get() = customInfo[AD_EVENT_FIRED] ?: ""
        set(isEventFired) {
            customInfo[AD_EVENT_FIRED] = isEventFired
        }

    val durationMs: Long
        get() {
            // Truncates fractional seconds before converting, so a duration of 2.9 becomes 2 and
            // then 2000 ms.
            return TimeUnit.SECONDS.toMillis(duration.toLong())
        }

    val assetURI: String?
        get() {
            // Returns null by default; an implementing class can override the getter.
            return null
        }

    fun hasGroupKey(): Boolean {
        return customInfo.containsKey(AD_GROUP_KEY)
    }

    fun hasValidSource(): Boolean {
        // False when the source is null, its streaming URL is null, or that URL is empty.
        return source?.streamingUrl?.isNotEmpty() ?: false
    }

    var groupKey: String
        get() = customInfo[AD_GROUP_KEY] ?: ""
        set(state) {
            customInfo[AD_GROUP_KEY] = state
        }

    fun setAdOpptyFired() {
        customInfo[AD_OPPORTUNITY_FIRED] = TRUE
    }

    /**
     * Writing FALSE under this key would still read as fired, because only the key's presence is
     * checked.
     */
    fun isAdOpptyFired(): Boolean {
        return customInfo.containsKey(AD_OPPORTUNITY_FIRED)
    }

    fun deactivate() {
        customInfo[AD_DEACTIVATED] = TRUE
    }

    fun isDeactivated(): Boolean {
        return customInfo.containsKey(AD_DEACTIVATED)
    }

    /**
     * The stored string is decoded by Quartile.fromString, which gets null when no progress has
     * been recorded yet.
     */
    override fun getHighestQuartileAdProgess(): Quartile {
        return Quartile.fromString(customInfo[AD_PROGRESS_HIGHEST_QUARTILE])
    }

    /**
     * Stores the quartile as its string form so it fits in the string map alongside the other
     * flags.
     */
    override fun updateHighestQuartileAdProgress(quartile: Quartile) {
        customInfo[AD_PROGRESS_HIGHEST_QUARTILE] = quartile.asString()
    }

}
