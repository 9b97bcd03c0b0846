/*
 * Wraps finishAdFeedback as a plain no-argument callback, so it can be passed as one.
 */
package com.quatador.mobile.ads.adFeedback.presentation

class FinishAdFeedbackAction(private val adFeedbackViewModel: AdFeedbackViewModel) :
    () -> Unit {
    override fun invoke() {
        adFeedbackViewModel.finishAdFeedback()
    }
}
