/*
 * Holds composable lambdas as single shared instances: an empty row slot and a preview that stacks
 * two TrainInput calls in a Column.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yahoo.mobile.client.android.abu.traffic.R

object ComposableSingletonsTrainInputKt {
    // Row content that draws nothing
    internal val emptyRowContent: @Composable RowScope.(Modifier) -> Unit = {}

    internal val trainInputPreview: @Composable () -> Unit = {
        Column {
            TrainInput(Modifier, "\u6642\u523b\u67e5\u8a62", "", "content", null, -1) {}
            // Differs from the call above only in its icon argument, so the preview shows the
            // field without and with an icon.
            TrainInput(Modifier, "\u6642\u523b\u67e5\u8a62", "", "content", R.drawable.traffic_ic_train_schedule, -1) {}
        }
    }
}
