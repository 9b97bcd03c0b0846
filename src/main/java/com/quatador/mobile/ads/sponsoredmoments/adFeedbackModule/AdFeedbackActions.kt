/*
 * Hides an ad's view, if present, then runs the caller's hide callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule

import android.view.View

object AdFeedbackActions {
    fun negativeAdFeedbackTaboolaAction(view: View?, onHideLayout: () -> Unit) {
        view?.visibility = View.GONE
        onHideLayout()
    }
}
