/*
 * Shows the negative feedback menu, with its items taken from the view model instead of the UI
 * state. Choosing an option launches a coroutine that first hides the bottom sheet and then
 * branches on the feedback type. The five listed reasons log a give-feedback event with the
 * option's rank and may show a final review toast. SOMETHING_ELSE opens the why-dislike dialog,
 * and any other type finishes the flow. Dismissing launches a coroutine that finishes feedback and
 * then logs a give-feedback close event.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu.AdFeedbackHeaderMenuSheet
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class NegativeFeedbackSheetContent(
    private val adFeedbackViewModel: AdFeedbackViewModel,
    private val menuConfig: AdFeedbackMenuConfig,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState
) {
    @Composable
    operator fun invoke() {
        val negativeFeedbackMenuItems = adFeedbackViewModel.adFeedbackNegativeMenu
        // The close icon falls back to sixteen_dp top and end padding and eight_dp bottom padding
        // when the config gives no modifier.
        AdFeedbackHeaderMenuSheet(
            closeIconModifier = menuConfig.adFeedbackCloseButtonModifier
                ?: Modifier.padding(
                    top = dimensionResource(id = R.dimen.sixteen_dp),
                    end = dimensionResource(id = R.dimen.sixteen_dp),
                    bottom = dimensionResource(id = R.dimen.eight_dp)
                ),
            adFeedbackMenu = negativeFeedbackMenuItems,
            onOptionSelected = { feedbackType: FeedbackType, shouldCheckForReviewToast: Boolean, rank: Int ->
                coroutineScope.launch {
                    // hide() suspends until the sheet has finished hiding, so each branch below
                    // runs only after that.
                    modalBottomSheetState.hide()
                    when (feedbackType) {
                        FeedbackType.OFFENSIVE,
                        FeedbackType.BROKEN_AD,
                        FeedbackType.MISLEADING,
                        FeedbackType.SCAM,
                        FeedbackType.TOO_MANY_ADS -> {
                            // The rank received from the sheet's callback is attached to the
                            // logged event.
                            adFeedbackViewModel.logAdFeedbackEvent(
                                SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_OPTION,
                                rank
                            )
                            // The toast appears only when the sheet flags this option for it.
                            // Otherwise the branch only logs.
                            if (shouldCheckForReviewToast) {
                                adFeedbackViewModel.showFinalReviewToast()
                            }
                        }
                        FeedbackType.SOMETHING_ELSE -> {
                            adFeedbackViewModel.showWhyDislikeAdFeedbackDialog()
                        }
                        else -> {
                            // Any type not listed above ends the flow without logging an event.
                            adFeedbackViewModel.finishAdFeedback()
                        }
                    }
                }
            },
            onDismiss = {
                coroutineScope.launch {
                    // As in the initial sheet, the flow finishes first and the close event is
                    // logged afterwards.
                    adFeedbackViewModel.finishAdFeedback()
                    adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK_CLOSE)
                }
            }
        )
    }
}
