/*
 * Handles the user's choice from the ad feedback bottom sheet. Each call launches a coroutine on
 * the given scope that hides the sheet, logs the matching ad event and then runs the action for
 * that feedback type. The handler keeps no state of its own; all effects go through the view
 * model, the context and the onNegativeFeedbackHide callback. When invokeDefault is false, the
 * negative, positive and why-this-ad branches skip their beacon, toast or web view.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.content.Context
import android.view.View
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.adFeedback.presentation.composables.AdFeedbackHiddenComposable
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class FeedbackSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState,
    private val adFeedbackViewModel: AdFeedbackViewModel,
    private val onNegativeFeedbackHide: (layoutContainer: View) -> Unit,
    private val context: Context
) {
    operator fun invoke(feedbackType: FeedbackType, invokeDefault: Boolean, @Suppress("UNUSED_PARAMETER") index: Int) {
        coroutineScope.launch {
            // hide() suspends until the sheet has finished hiding, so every branch below runs only
            // after the sheet is gone.
            modalBottomSheetState.hide()
            when (feedbackType) {
                FeedbackType.NEGATIVE -> {
                    adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_NEGATIVE)
                    // A new ComposeView showing AdFeedbackHiddenComposable is built with the
                    // handler's context and passed to onNegativeFeedbackHide as its
                    // layoutContainer, whether or not invokeDefault is set.
                    val view = ComposeView(context).apply {
                        setContent {
                            AdFeedbackHiddenComposable()
                        }
                    }
                    onNegativeFeedbackHide(view)
                    if (invokeDefault) {
                        // Sends the negative-feedback beacon with the ad item's tblClassicUnit and
                        // tblExcludeItemUrl, then shows the negative feedback toast.
                        AdFeedbackModuleUtils.sendTaboolaNegativeFeedbackBeacon(
                            adFeedbackViewModel.adItem.tblClassicUnit,
                            adFeedbackViewModel.adItem.tblExcludeItemUrl
                        )
                        adFeedbackViewModel.showGiveNegativeFeedbackToast()
                    }
                }

                FeedbackType.POSITIVE -> {
                    adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_POSITIVE)
                    if (invokeDefault) {
                        adFeedbackViewModel.showPositiveFeedbackToast()
                    }
                }

                FeedbackType.WHY_THIS_AD -> {
                    adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_AD_INFO)
                    if (invokeDefault) {
                        AdFeedbackModuleUtils.launchWhyThisAdWebView(
                            context
                        )
                        // finishAdFeedback is called straight after the web view is launched,
                        // without waiting for it to close.
                        adFeedbackViewModel.finishAdFeedback()
                    }
                }

                // This branch logs no event and acts whether or not invokeDefault is set.
                FeedbackType.ADVERTISE_WITH_US -> {
                    AdFeedbackModuleUtils.launchAdvertiseWithUsWebView(context)
                    adFeedbackViewModel.finishAdFeedback()
                }

                // Logs and finishes; invokeDefault has no effect here.
                FeedbackType.GO_AD_FREE -> {
                    adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GO_AD_FREE)
                    adFeedbackViewModel.finishAdFeedback()
                }

                FeedbackType.HIDE_THIS_AD -> {
                    // Logs no event and ignores invokeDefault; the dismissed toast is requested
                    // before the hidden view is handed to onNegativeFeedbackHide.
                    adFeedbackViewModel.showAdDismissedToast()
                    val view = ComposeView(context).apply {
                        setContent {
                            AdFeedbackHiddenComposable()
                        }
                    }
                    onNegativeFeedbackHide(view)
                }

                // All remaining FeedbackTypes should finish Ad Feedback.
                else -> {
                    adFeedbackViewModel.finishAdFeedback()
                }
            }
        }
    }
}
