/*
 * Applies a precomputed retry-indicator visibility to a view, with no logic of its own.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View

internal class BubbleRetryIndicatorPresenter(
    private val spec: BubbleRetryIndicatorPresenterSpec,
) {
    fun bindTo(view: View) {
        view.visibility = spec.visibility
    }
}
