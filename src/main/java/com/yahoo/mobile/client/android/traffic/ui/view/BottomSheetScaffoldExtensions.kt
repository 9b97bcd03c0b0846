/*
 * Maps bottomSheetState to a fraction where a settled collapsed sheet gives 0 and a settled
 * expanded one gives 1, using currentValue together with progress.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
val BottomSheetScaffoldState.currentFraction: Float
    get() {
        val fraction = if (this.bottomSheetState.currentValue == BottomSheetValue.Expanded && this.bottomSheetState.progress == 1f) {
            1f
        } else if (this.bottomSheetState.currentValue == BottomSheetValue.Collapsed  && this.bottomSheetState.progress == 1f) {
            0f
        } else {
            // Mid-move from Expanded, a progress of 0.3 gives 0.7, while from Collapsed the same
            // progress gives 0.3.
            if (this.bottomSheetState.currentValue == BottomSheetValue.Expanded) 1 - this.bottomSheetState.progress else this.bottomSheetState.progress
        }
        return fraction
    }
