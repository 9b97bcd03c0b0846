/*
 * Exposes finishAdFeedback as a plain () -> Unit callback object.
 */
package com.quatador.mobile.ads.adFeedback.presentation

internal class FinishAdFeedbackAction(
    private val adFeedbackViewModel: AdFeedbackViewModel
) : () -> Unit {

    override fun invoke() {
        adFeedbackViewModel.finishAdFeedback()
    }
}
