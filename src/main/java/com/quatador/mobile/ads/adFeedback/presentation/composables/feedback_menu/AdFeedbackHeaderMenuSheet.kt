/*
 * Draws a feedback menu: a top row with a close button that calls onDismiss, then each entry of
 * the sorted menu rendered through its own getComposable. The lambda handed to each getComposable
 * handles selection for option entries. It may first report the option's type, its flag and its
 * zero-based position through onOptionSelected, then always runs the option's own onItemSelected
 * with the Android context read during composition.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import java.util.SortedMap

@Composable
fun AdFeedbackHeaderMenuSheet(
    modifier: Modifier = Modifier,
    adFeedbackMenu: SortedMap<Int, AdFeedbackComposableItem>,
    closeIconModifier: Modifier,
    onOptionSelected: (FeedbackType, Boolean, Int) -> Unit = { _, _, _ -> },
    onDismiss: () -> Unit = {},
) {
    // Read here, inside composition, so the selection lambda can pass it on later.
    val context = LocalContext.current
    Column(
        modifier = modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A full-width, 48dp-high row with end arrangement pushes the close button to the right
        // edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            IconButton(
                onClick = { onDismiss() },
                modifier = closeIconModifier
            ) {
                Icon(
                    Icons.Filled.Close,
                    contentDescription = "Close Icon",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
        // SortedMap iterates in ascending key order, so keys 3, 1, 2 are drawn as 1, 2, 3.
        adFeedbackMenu.forEach { item ->
            item.value.getComposable {
                val option = item.value
                // Entries that are not AdFeedbackComposableOption get a lambda that does nothing.
                if (option is AdFeedbackComposableOption) {
                    // The reported index comes from a linear scan of the entries in key order, not
                    // from the key itself: for keys 10, 20, 30, picking 30 reports 2.
                    if (option.invokeDefaultCallback) {
                        // Report the selection together with the item's position in the menu
                        onOptionSelected(
                            option.feedbackOptionType,
                            option.invokeDefaultCallback,
                            adFeedbackMenu.entries.indexOf(item)
                        )
                    }
                    // Runs whether or not onOptionSelected was called.
                    option.onItemSelected(context, option.feedbackOptionType)
                }
            }.invoke()
        }
        // Has no children, so it only adds 12dp of space below the list.
        Row(
            modifier = Modifier.padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
        }
    }
}
