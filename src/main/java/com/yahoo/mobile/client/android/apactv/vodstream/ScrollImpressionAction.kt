/*
 * Stores a list position when it is built and later logs an impression for it through
 * VodStreamActivity.logImpression.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal class ScrollImpressionAction(
    private val activity: VodStreamActivity,
    private val lastVisiblePosition: Int
) : () -> Unit {

    override fun invoke() {
        activity.logImpression(lastVisiblePosition)
    }
}
