/*
 * Groups an ad's tracking entries by playback or interaction event and can be passed between
 * Android components as a Parcelable. Each URL getter flattens one event's Tracking entries into a
 * plain list of URL strings, keeping entry order and then the order of URLs within each entry.
 * Each read builds a new ArrayList, so a caller can change the result without touching the model,
 * but repeated reads repeat the copying.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and restores only the primary constructor properties, so the computed URL lists
 * below are not parcelled and are rebuilt after unparcelling.
 */
@Parcelize
data class AdTracking(
    val opportunity: List<Tracking> = emptyList(),
    val impression: List<Tracking> = emptyList(),
    val error: List<Tracking> = emptyList(),
    val start: List<Tracking> = emptyList(),
    val firstQuartile: List<Tracking> = emptyList(),
    val midpoint: List<Tracking> = emptyList(),
    val thirdQuartile: List<Tracking> = emptyList(),
    val complete: List<Tracking> = emptyList(),
    val mute: List<Tracking> = emptyList(),
    val unmute: List<Tracking> = emptyList(),
    val pause: List<Tracking> = emptyList(),
    val resume: List<Tracking> = emptyList(),
    val fullscreen: List<Tracking> = emptyList(),
    val click: List<Tracking> = emptyList(),
    val skip: List<Tracking> = emptyList(),
    val viewableTracking: List<ViewableTracking> = emptyList(),
) : Parcelable {
    companion object {
        /**
         * The sixteen emptyList() arguments are positional and match the constructor order, so
         * this gives the same result as AdTracking(); reordering or inserting a constructor
         * parameter means this call must be checked.
         */
        fun createEmpty() =
            AdTracking(
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
            )
    }
    /**
     * A getter with no backing field recomputes on every access, so code that reads it twice in a
     * loop should cache the value.
     */
    val adSkipTrackingUrls: MutableList<String>
        get() {
            val skipUrls: MutableList<String> = ArrayList()
            // Example: skip entries with urls [a, b] and [c] give [a, b, c]; duplicates are kept,
            // and an empty skip list gives an empty list.
            for (tracking in skip) {
                skipUrls.addAll(tracking.urls)
            }
            return skipUrls
        }

    val clickTrackingUrls: MutableList<String>
        get() {
            val clickUrls: MutableList<String> = ArrayList()
            for (tracking in click) {
                clickUrls.addAll(tracking.urls)
            }
            return clickUrls
        }

    /**
     * Reads the complete list, so entries placed in midpoint or the quartile lists never appear
     * here.
     */
    val completedTrackingUrls: MutableList<String>
        get() {
            val completeUrls: MutableList<String> = ArrayList()
            for (tracking in complete) {
                completeUrls.addAll(tracking.urls)
            }
            return completeUrls
        }

    val errorTrackingUrls: MutableList<String>
        get() {
            val errorUrls: MutableList<String> = ArrayList()
            for (tracking in error) {
                errorUrls.addAll(tracking.urls)
            }
            return errorUrls
        }

    val firstQuartileTrackingUrls: MutableList<String>
        get() {
            val firstQuartileUrls: MutableList<String> = ArrayList()
            for (tracking in firstQuartile) {
                firstQuartileUrls.addAll(tracking.urls)
            }
            return firstQuartileUrls
        }

    /**
     * Returns a new list on each call; adding to it does not change the impression entries held by
     * this object.
     */
    val impressionTrackingUrls: MutableList<String>
        get() {
            val impressionUrls: MutableList<String> = ArrayList()
            for (tracking in impression) {
                impressionUrls.addAll(tracking.urls)
            }
            return impressionUrls
        }

    val muteTrackingUrls: MutableList<String>
        get() {
            val muteUrls: MutableList<String> = ArrayList()
            for (tracking in mute) {
                muteUrls.addAll(tracking.urls)
            }
            return muteUrls
        }

    val opportunityTrackingUrls: MutableList<String>
        get() {
            val opportunityUrls: MutableList<String> = ArrayList()
            for (tracking in opportunity) {
                opportunityUrls.addAll(tracking.urls)
            }
            return opportunityUrls
        }

    // The midpoint events serve as the second quartile.
    val secondQuartileTrackingUrls: MutableList<String>
        get() {
            // Built from midpoint, so an entry added to midpoint shows up here.
            val secondQuartileUrls: MutableList<String> = ArrayList()
            for (tracking in midpoint) {
                secondQuartileUrls.addAll(tracking.urls)
            }
            return secondQuartileUrls
        }

    val startTrackingUrls: MutableList<String>
        get() {
            val startUrls: MutableList<String> = ArrayList()
            for (tracking in start) {
                startUrls.addAll(tracking.urls)
            }
            return startUrls
        }

    /**
     * Follows the same pattern as the getters above: a new list filled from the thirdQuartile
     * entries in order.
     */
    val thirdQuartileTrackingUrls: MutableList<String>
        get() {
            val thirdQuartileUrls: MutableList<String> = ArrayList()
            for (tracking in thirdQuartile) {
                thirdQuartileUrls.addAll(tracking.urls)
            }
            return thirdQuartileUrls
        }

    val unmuteTrackingUrls: MutableList<String>
        get() {
            val unmuteUrls: MutableList<String> = ArrayList()
            for (tracking in unmute) {
                unmuteUrls.addAll(tracking.urls)
            }
            // Empty when unmute has no entries or when every entry has no URLs.
            return unmuteUrls
        }
}
