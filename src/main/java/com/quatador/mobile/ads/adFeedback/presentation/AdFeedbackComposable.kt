/*
 * Draws the ad feedback flow from the view model's uiState. A transparent Scaffold stays on screen
 * for the whole session, and each state picks one piece of UI inside it: a modal bottom sheet, the
 * negative feedback dialog, or a toast shown from a LaunchedEffect through one shared snackbar
 * host. User choices and toast results call back into the view model, which sets the next state,
 * and the composable then redraws. FinishAdFeedback is the end state, where the caller's onDismiss
 * runs; a tap on the Scaffold outside a sheet finishes the flow from any step.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.quatador.mobile.ads.adFeedback.presentation.composables.dialog.NegativeFeedbackDialog
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the dismiss callback from a coroutine.
 * */
private suspend inline fun invokeOnDismiss(onDismiss: () -> Unit) {
    onDismiss()
}

/**
 * Shows the positive feedback toast and finishes the ad feedback once it is dismissed.
 * */
internal suspend fun showPositiveFeedbackSnackbar(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel,
) {
    // showSnackbar suspends until the toast leaves the screen and then returns how it left, so the
    // branch below runs only after the toast is gone.
    when (snackbarHostState
        .showSnackbar(
            visuals = toastConfig.positiveFeedbackToastVisuals
        )) {
        // Only a dismissal finishes the flow. Any other result leaves the state at
        // PositiveFeedbackToast with no toast showing.
        SnackbarResult.Dismissed -> {
            adFeedbackViewModel.finishAdFeedback()
        }

        else     -> Unit
    }
}

/**
 * Shows the negative feedback toast. Its action opens the negative feedback menu,
 * dismissing it finishes the ad feedback.
 * */
internal suspend fun showNegativeFeedbackSnackbar(
    snackbarHostState: SnackbarHostState,
    toastConfig: AdFeedbackToastConfig,
    adFeedbackViewModel: AdFeedbackViewModel
) {
    // Suspends like the positive toast. If the effect that calls this is cancelled, the toast is
    // removed and neither branch runs.
    when (snackbarHostState
        .showSnackbar(
            visuals = toastConfig.negativeFeedbackToastVisuals
        )) {
        SnackbarResult.ActionPerformed -> {
            // If no negative menu is built yet, this starts a fetch and the state stays on the
            // toast state until the fetch succeeds (menu) or fails (error toast).
            adFeedbackViewModel.showWhyDislikeAdFeedbackMenu()
            adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_GIVE_FEEDBACK)
        }

        // A timeout or swipe away ends the flow without asking for reasons.
        SnackbarResult.Dismissed       -> {
            adFeedbackViewModel.finishAdFeedback()
        }

        else                           -> Unit
    }
}

/**
 * innerPadding is never applied to the content, which is why this lint check is suppressed.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun AdFeedbackComposable(
    adFeedbackViewModel: AdFeedbackViewModel,
    onDismiss : () -> Unit = {},
    onNegativeFeedbackHide: (adContainer: View) -> Unit = {},
) {
    // Both bottom sheets share this one state, and it is handed to their content so it can drive
    // the sheet from the given scope.
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // One host serves every toast state, so only one toast is on screen at a time.
    val startSnackbarState = remember { SnackbarHostState() }
    val context = LocalContext.current
    val feedbackConfig = remember {
        val config = adFeedbackViewModel.adFeedbackConfig
        config
    }
    // remember has no key, so these configs are read once, from the view model passed at first
    // composition.
    val menuConfig = remember {
        val config = adFeedbackViewModel.adFeedbackConfig.adFeedbackMenuConfig
        config
    }
    val toastConfig = remember {
        adFeedbackViewModel.adFeedbackConfig.adFeedbackToastConfig
    }

    // With indication null, the tap on the background that finishes the flow shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // --- Observing the uiState stream as a sealed class sent to the view ---
    val uiStateDelegate = adFeedbackViewModel.uiState.collectAsStateWithLifecycle()
    // The State object itself goes to the initial sheet content, while the when below reads its
    // current value.
    val uiState by uiStateDelegate

    // --- Scaffold which stays rendered throughout the feedback session ---
    Scaffold(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { adFeedbackViewModel.finishAdFeedback() }
            ),
        snackbarHost = {
        SnackbarHost(
            hostState = startSnackbarState,
            snackbar = { data ->
                AppSideToastContent(toastConfig)(data)
            }
        )
    }, containerColor = Color.Transparent) { innerPadding->

        // --- Selecting what to render based on the uiState sent to the view ---
        when (val state = uiState) {

            // --- Showing the initial feedback sheet ---
            is AdFeedbackState.InitialFeedback -> {
                // The container color falls back to the theme's sheet surface color when the menu
                // config sets none. Dismissing the sheet by swipe or scrim finishes the flow.
                ModalBottomSheet(
                    sheetState = sheetState,
                    onDismissRequest = { adFeedbackViewModel.finishAdFeedback() },
                    containerColor = menuConfig.adFeedbackMenuSheetContainerColor
                        ?: LocalAdFeedbackColors.current.sheetSurfaceBackground,
                    contentColor = LocalAdFeedbackColors.current.feedbackOptionTextColor,
                    shape = menuConfig.adFeedbackMenuSheetShape,
                    modifier = menuConfig.adFeedbackMenuSheetModifier,
                    dragHandle = menuConfig.adFeedbackMenuSheetDragHandle,
                    content = {
                        InitialFeedbackSheetContent(
                            menuConfig,
                            uiStateDelegate,
                            scope,
                            sheetState,
                            adFeedbackViewModel,
                            onNegativeFeedbackHide,
                            context
                        )()
                    }
                )
            }

            // --- Negative feedback reasons ---
            is AdFeedbackState.GiveNegativeFeedbackMenu -> {
                // Styled the same as the initial sheet and reuses the same sheetState.
                ModalBottomSheet(
                    sheetState = sheetState,
                    onDismissRequest = { adFeedbackViewModel.finishAdFeedback() },
                    containerColor = menuConfig.adFeedbackMenuSheetContainerColor
                        ?: LocalAdFeedbackColors.current.sheetSurfaceBackground,
                    contentColor = LocalAdFeedbackColors.current.feedbackOptionTextColor,
                    shape = menuConfig.adFeedbackMenuSheetShape,
                    modifier = menuConfig.adFeedbackMenuSheetModifier,
                    dragHandle = menuConfig.adFeedbackMenuSheetDragHandle,
                    content = {
                        NegativeFeedbackSheetContent(
                            adFeedbackViewModel,
                            menuConfig,
                            scope,
                            sheetState
                        )()
                    }
                )
            }

            // --- Negative feedback dialog ---
            is AdFeedbackState.GiveNegativeFeedbackDialog -> {
                // Send ignores the entered text and only moves to the final review toast state.
                // Dismiss finishes the flow.
                NegativeFeedbackDialog(
                    onDismiss = FinishAdFeedbackAction(adFeedbackViewModel),
                    onSendFeedback = ShowFinalReviewToastAction(adFeedbackViewModel))
            }
            
            // --- Finish feedback ---
            is AdFeedbackState.FinishAdFeedback -> {
                // Keyed on onDismiss, so a new callback gives a new block, but the effect below is
                // keyed on Unit and does not restart for it.
                val onDismissEffect: suspend CoroutineScope.() -> Unit = remember(onDismiss) {
                    { onDismiss() }
                }
                // Runs once each time this branch enters composition. Another FinishAdFeedback
                // value while already in this branch does not run onDismiss again.
                LaunchedEffect(Unit, block = onDismissEffect)
            }
            
            // --- Feedback success ---
            is AdFeedbackState.PositiveFeedbackToast -> {
                // If the state changes before the toast ends, for example after a background tap
                // calls finishAdFeedback, this branch leaves composition. The effect is cancelled
                // and the toast is removed.
                LaunchedEffect(Unit) {
                    // Trace: the toast times out, Dismissed is returned, finishAdFeedback sets
                    // FinishAdFeedback, and the branch above calls onDismiss.
                    showPositiveFeedbackSnackbar(
                        startSnackbarState,
                        toastConfig,
                        adFeedbackViewModel
                    )
                }
            }
            
            // --- Negative feedback given ---
            is AdFeedbackState.GiveNegativeFeedbackToast -> {
                LaunchedEffect(Unit) {
                    // Trace: the user taps the action, the menu is requested, and the give
                    // feedback event is logged. The effect then ends even if the menu arrives
                    // later.
                    showNegativeFeedbackSnackbar(
                        startSnackbarState,
                        toastConfig,
                        adFeedbackViewModel
                    )
                }
            }
            
            // --- Feedback review changes ---
            is AdFeedbackState.FinalFeedbackReviewChangesToast -> {
                // Gets the same host, toast config and view model as the other toast branches. It
                // is cancelled in the same way if the state moves on.
                LaunchedEffect(Unit) {
                    showFinalReviewToast(
                        startSnackbarState,
                        toastConfig,
                        adFeedbackViewModel
                    )
                }
            }
            
            // --- Error on submitting feedback ---
            is AdFeedbackState.ErrorFeedbackToast -> {
                // Shown when fetching the negative options fails after the menu was requested,
                // among any other places that set this state.
                LaunchedEffect(Unit) {
                    showErrorFeedbackToast(
                        startSnackbarState,
                        toastConfig,
                        adFeedbackViewModel
                    )
                }
            }
            
            // --- Notify the user that the Ad was dismissed ---
            is AdFeedbackState.AdDismissedToast -> {
                // Like the other toast effects, it starts once when this state is entered.
                LaunchedEffect(Unit) {
                    showAdDismissedToast(
                        startSnackbarState,
                        toastConfig,
                        adFeedbackViewModel
                    )
                }
            }
            else -> {}
        }
    }
}
