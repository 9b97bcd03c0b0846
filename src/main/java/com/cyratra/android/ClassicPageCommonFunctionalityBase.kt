package com.cyratra.android

import kotlin.random.Random

/**
 * Shared helpers for assigning view ids to classic units.
 */
open class ClassicPageCommonFunctionalityBase {
    /**
     * Generates a view id
     * @return a view id to be assigned to a TBLPlacement/unit.
     */
    fun generateViewId(): String {
        val minLong = 0L // Minimum value of the random number
        val maxLong = 10000L // Maximum value of the random number
        // Adds a random offset in [0, 10000) to the current time. A call at 1700000000000 ms can
        // yield anything up to 1700000009999, so ids made close together may still coincide.
        val randomLong = Random.nextLong(minLong, maxLong)
        return (System.currentTimeMillis() + randomLong).toString()
    }

    /**
     * set view id to the TBLClassicUnit
     * if `requireDistinctViewIdsOnUnits = true` - generate a view id
     * otherwise - use PageViewId
     */
    fun setViewIdToUnit(tblClassicUnit: TBLClassicUnit, requireDistinctViewIdsOnUnits: Boolean, pageViewId: String) {
        // With distinct ids requested, every unit gets a fresh id. Otherwise all units on the page
        // share pageViewId.
        tblClassicUnit.viewId = if (requireDistinctViewIdsOnUnits) {
            generateViewId()
        } else {
            pageViewId
        }
    }
}
