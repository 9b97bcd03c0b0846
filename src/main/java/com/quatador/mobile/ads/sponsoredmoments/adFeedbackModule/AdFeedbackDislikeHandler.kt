/*
 * Adapts the dislike option into a function of context and feedback type. When invoked, it ignores
 * both arguments, sets the stored view to GONE and then runs an AdHideAction built from the stored
 * model, callback, ad unit string, position and placement callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule

import android.content.Context
import android.view.View
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils.AdFeedbackCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel

class AdFeedbackDislikeHandler(
    private val view: View?,
    private val model: SMTaboolaNativeAdViewModel?,
    private val callback: AdFeedbackCallback?,
    private val adUnitString: String,
    private val position: Int,
    private val placementCallback: StreamAdPlacementCallback?
) : (Context, FeedbackType) -> Unit {
    override fun invoke(context: Context, type: FeedbackType) {
        // A fresh AdHideAction is built on each invocation and runs only after the view is already
        // GONE.
        AdFeedbackActions.negativeAdFeedbackTaboolaAction(
            view = view,
            onHideLayout = AdHideAction(model, callback, adUnitString, position, placementCallback)
        )
    }
}
