package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables

import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel

/**
 * Composable function for an ad overlay button.
 * Displays a button in the corner of an ad that opens a sheet with feedback options.
 *
 * @param modifier The modifier for the overlay button.
 * @param view The view passed on to the feedback options.
 * @param model The Taboola native ad view model for handling ad interactions.
 * @param lightIconColor The icon color used in dark theme.
 * @param darkIconColor The icon color used in light theme.
 * @param elevation Passed on to the icon content.
 * @param ad The ad object.
 * @param index The index of the ad in the list (for streaming ads).
 * @param callback The callback to handle feedback actions.
 * @param placementCallback The callback to handle ad placement interactions.
 */
@Composable
fun AdOverlayButton(
    modifier: Modifier = Modifier,
    view: View? = null,
    model: SMTaboolaNativeAdViewModel? = null,
    lightIconColor: Color = Color.Unspecified,
    darkIconColor: Color = Color.Unspecified,
    elevation: Dp = 20.dp,
    ad: SMAd? = null,
    index: Int = -1,
    callback: AdFeedbackUtils.AdFeedbackCallback? = null,
    placementCallback: StreamAdPlacementCallback? = null
) {
    val isDarkTheme = isSystemInDarkTheme()
    // Names are crossed: lightIconColor applies in dark theme and darkIconColor in light theme. A
    // caller color is used only when it is not Unspecified; otherwise the built-in grey for the
    // current theme is the fallback.
    val iconColor = isDarkTheme.takeIf { it && lightIconColor != Color.Unspecified }?.let { lightIconColor }
        ?: isDarkTheme.takeIf { !it && darkIconColor != Color.Unspecified }?.let { darkIconColor }
        ?: if (isDarkTheme) Color(0xFF98A5B0) else Color(0xFF656E76)

    // Set only by the button click; remembered so a tap survives the recomposition it triggers.
    var showSheet by remember { mutableStateOf(false) }

    // BottomEnd places the button in the lower right corner of the modifier's bounds.
    Box(modifier = modifier, contentAlignment = Alignment.BottomEnd) {
        // Lowers the minimum touch target to 16.dp so the IconButton is not padded out to the
        // default size and stays small in the ad corner.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 16.dp) {
            IconButton(onClick = {showSheet = true}) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "More options",
                    modifier = Modifier.size(elevation).testTag("feedback_icon"),
                    tint = iconColor
                )
            }
        }
    }
    if (showSheet) {
        val isSheetVisible = remember { mutableStateOf(true) }
        FeedbackOptionSheet(view, ad, index, model, isSheetVisible, callback, placementCallback)
        // showSheet is reset in the same composition, so the sheet is part of composition only
        // while this recomposition runs; isSheetVisible, remembered here, is what the sheet itself
        // is given to track visibility.
        showSheet = false
    }
}

@Preview
@Composable
fun AdOverlayButtonPreview() {
    // All defaults: no ad, view or callbacks, and index -1.
    AdOverlayButton()
}
