/*
 * Callback taking a String that it ignores; it only shows the final review toast.
 */
package com.quatador.mobile.ads.adFeedback.presentation

class ShowFinalReviewToastAction(private val adFeedbackViewModel: AdFeedbackViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        adFeedbackViewModel.showFinalReviewToast()
    }
}
