/*
 * Shows the first ad feedback menu as a header menu sheet, with its items read from the current UI
 * state. Choosing an option is passed to a FeedbackSelectedHandler built from the same coroutine
 * scope, sheet state, view model, hide callback and context. Dismissing the sheet launches a
 * coroutine that finishes the feedback flow and then logs a menu-close event. Callers must invoke
 * this only while the state holds InitialFeedback.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu.AdFeedbackHeaderMenuSheet
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.utils.SMAdEvents
import java.util.SortedMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class InitialFeedbackSheetContent(
    private val menuConfig: AdFeedbackMenuConfig,
    private val uiStateDelegate: State<AdFeedbackState>,
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState,
    private val adFeedbackViewModel: AdFeedbackViewModel,
    private val onNegativeFeedbackHide: (View) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        // Reading State.value during composition makes a new state trigger recomposition. Any
        // state other than InitialFeedback makes this cast throw ClassCastException.
        val feedBackState = (uiStateDelegate.value as AdFeedbackState.InitialFeedback)
        // The items come as a SortedMap, so they are iterated in ascending order of their Int
        // keys.
        val archiveComposableItems: SortedMap<Int, AdFeedbackComposableItem> = feedBackState.adFeedbackMenu
        // Without a close button modifier in the config, the default padding is sixteen_dp on top
        // and end and eight_dp on the bottom. A new handler is built on each recomposition and
        // passed as a bound reference.
        AdFeedbackHeaderMenuSheet(
            closeIconModifier = menuConfig.adFeedbackCloseButtonModifier
                ?: Modifier.padding(
                    top = dimensionResource(id = R.dimen.sixteen_dp),
                    end = dimensionResource(id = R.dimen.sixteen_dp),
                    bottom = dimensionResource(id = R.dimen.eight_dp)
                ),
            adFeedbackMenu = archiveComposableItems,
            onOptionSelected = FeedbackSelectedHandler(
                coroutineScope,
                modalBottomSheetState,
                adFeedbackViewModel,
                onNegativeFeedbackHide,
                context
            )::invoke,
            onDismiss = {
                coroutineScope.launch {
                    // Both calls run in one coroutine, so finishing always happens before the
                    // close event is logged.
                    adFeedbackViewModel.finishAdFeedback()
                    adFeedbackViewModel.logAdFeedbackEvent(SMAdEvents.SPONSORED_MOMENTS_AD_FEEDBACK_MENU_CLOSE)
                }
            }
        )
    }
}
