/*
 * Declares what a search-results fragment must offer its hosts: back-press handling, attaching
 * search trackers, reading the tracking parameters, search condition, display mode and title,
 * refreshing after a condition change, opening the category and filter dialogs, switching the
 * display mode and enabling the sticky filter bar.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface IMNCSearchFragment {
    fun onBackPressed(): Boolean
    fun setTracker(tracker: IMNCSrpTracker)
    fun addTracker(tracker: IMNCSrpTracker)
    fun getTrackingParams(): MNCTrackingParams
    fun getSearchCondition(): MNCSearchConditionData
    fun getDisplayMode(): MNCDisplayMode
    fun getTitle(): String?
    fun refreshForConditionChanged()

    /**
     * Show category browse dialog
     */
    fun showCategoryDialog()

    /**
     * Show filters dialog
     */
    fun showFilterDialog()
    fun setDisplayMode(newMode: MNCDisplayMode?, fromUser: Boolean)
    fun toggleDisplayMode()
    fun enableStickyFilterBar(enable: Boolean)
}
