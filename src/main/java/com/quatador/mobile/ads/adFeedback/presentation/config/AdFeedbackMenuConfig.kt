/*
 * Holds the content and styling for an ad feedback menu sheet: two ordered maps of option items,
 * plus optional styling for the sheet and its close button. The factory uses the context only to
 * build the default main option list. The negative option list defaults to empty, and every other
 * factory argument repeats the constructor's defaults.
 */
package com.quatador.mobile.ads.adFeedback.presentation.config

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import java.util.SortedMap
import kotlin.collections.sortedMapOf

/**
 * Both menus are SortedMaps keyed by Int, so items iterate in the map's comparator order; with the
 * natural ordering that sortedMapOf uses, keys inserted as 3, 1, 2 come out as 1, 2, 3.
 */
data class AdFeedbackMenuConfig(
    val adFeedbackOptionMenu: SortedMap<Int, AdFeedbackComposableItem>,
    val adFeedbackNegativeOptionMenu: SortedMap<Int, AdFeedbackComposableItem>,
    val adFeedbackMenuSheetModifier: Modifier = Modifier,
    val adFeedbackMenuSheetShape: Shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
    val adFeedbackMenuSheetContainerColor: Color? = null,
    val adFeedbackMenuSheetDragHandle: (@Composable () -> Unit)? = null,
    val adFeedbackCloseButtonModifier: Modifier? = null,
) {
    companion object {
        fun defaultAdFeedbackMenuConfig(
            context: Context,
            adFeedbackOptionMenu: SortedMap<Int, AdFeedbackComposableItem> =
                AdFeedbackComposableDefaults.defaultBasicAdFeedbackMenu(context),
            adFeedbackNegativeOptionMenu: SortedMap<Int, AdFeedbackComposableItem> = sortedMapOf(),
            adFeedbackMenuSheetModifier: Modifier = Modifier,
            adFeedbackMenuSheetShape: Shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            adFeedbackMenuSheetContainerColor: Color? = null,
            adFeedbackMenuSheetDragHandle: (@Composable () -> Unit)? = null,
            adFeedbackCloseButtonModifier: Modifier? = null,
        ) = AdFeedbackMenuConfig(
            adFeedbackOptionMenu = adFeedbackOptionMenu,
            adFeedbackNegativeOptionMenu = adFeedbackNegativeOptionMenu,
            adFeedbackMenuSheetModifier = adFeedbackMenuSheetModifier,
            adFeedbackMenuSheetShape = adFeedbackMenuSheetShape,
            adFeedbackMenuSheetContainerColor = adFeedbackMenuSheetContainerColor,
            adFeedbackMenuSheetDragHandle = adFeedbackMenuSheetDragHandle,
            adFeedbackCloseButtonModifier = adFeedbackCloseButtonModifier,
        )
    }
}
