/*
 * Shows or hides a draft dashboard view and an editable-label view from the spec's two flags;
 * hidden views use GONE, so they take no layout space.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View

internal class BubbleDraftDashboardPresenter(private val spec : BubbleDraftDashboardPresenterSpec) {

    fun bindTo(dashboardView: View, editIndicatorView : View) {
        // update bubble dashboard visibility
        dashboardView.visibility = if (spec.isDashboardVisible) View.VISIBLE else View.GONE
        // update bubble "editable" label visibility
        editIndicatorView.visibility = if (spec.isEditIndicatorVisible) View.VISIBLE else View.GONE
    }
}
