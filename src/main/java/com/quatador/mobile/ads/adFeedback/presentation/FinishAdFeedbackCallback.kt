/*
 * Wraps the view model's finishAdFeedback call as a no-argument function value.
 */
package com.quatador.mobile.ads.adFeedback.presentation

class FinishAdFeedbackCallback(
    private val adFeedbackViewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        adFeedbackViewModel.finishAdFeedback()
    }
}
