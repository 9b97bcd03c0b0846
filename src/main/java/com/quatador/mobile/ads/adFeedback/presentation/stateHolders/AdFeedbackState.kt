/*
 * Models ad feedback states as a sealed hierarchy, so a `when` over it can be exhaustive: eight
 * classes carry no data and one carries the option menu.
 */
package com.quatador.mobile.ads.adFeedback.presentation.stateHolders

import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem

import java.util.SortedMap

sealed class AdFeedbackState {
    class FinalFeedbackReviewChangesToast: AdFeedbackState()
    class AdDismissedToast: AdFeedbackState()
    class ErrorFeedbackToast: AdFeedbackState()
    class PositiveFeedbackToast : AdFeedbackState()
    class GiveNegativeFeedbackMenu : AdFeedbackState()
    class GiveNegativeFeedbackToast : AdFeedbackState()
    class GiveNegativeFeedbackDialog : AdFeedbackState()
    class FinishAdFeedback : AdFeedbackState()

    /**
     * The default menu is read from the shared config at each construction, and a SortedMap gives
     * entries in ascending Int key order.
     */
    class InitialFeedback(
        val adFeedbackMenu: SortedMap<Int, AdFeedbackComposableItem> = AdFeedback.adFeedbackConfig.adFeedbackMenuConfig.adFeedbackOptionMenu
    ) : AdFeedbackState()

}
