/*
 * Renders a fixed grid of CommonButton samples so that button sizes and states can be compared
 * side by side. A Column stacks five Rows, one per ButtonSizeSpec, from the XSmall spec down to
 * Large. Each Row holds four buttons in the same order: primary enabled, secondary enabled,
 * primary disabled, secondary disabled. Because the order is the same, each column lines up by
 * type and state. Each button is given only its text and a ButtonSpec.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * Takes no parameters and reads no state; every button is set up from the literals below.
 */
@Composable
fun CommonButtonShowcase() {
    // A single Secondary value is shared by all secondary buttons, while each primary button calls
    // ButtonType.Primary() to build its own instance.
    val secondary: ButtonType = ButtonType.Secondary
    // The local names differ from the specs they hold: xxSmall holds XSmall, xSmall holds Small
    // and small holds OldSmall.
    val xxSmall: ButtonSizeSpec = ButtonSizeSpec.XSmall
    val xSmall: ButtonSizeSpec = ButtonSizeSpec.Small
    val small: ButtonSizeSpec =  ButtonSizeSpec.OldSmall
    val medium: ButtonSizeSpec =  ButtonSizeSpec.Medium
    val large: ButtonSizeSpec =  ButtonSizeSpec.Large
    // Top and Start anchor the rows to the upper left, so rows of different heights stack without
    // centering.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The label repeats across the row, and only type and enabled change; for example,
            // this first cell is Primary at XSmall with enabled true.
            CommonButton(text = "XX-Small", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = xxSmall, enabled = true))
            CommonButton(text = "XX-Small", buttonSpec = ButtonSpec(type = secondary, sizeSpec = xxSmall, enabled = true))
            CommonButton(text = "XX-Small", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = xxSmall, enabled = false))
            CommonButton(text = "XX-Small", buttonSpec = ButtonSpec(type = secondary, sizeSpec = xxSmall, enabled = false))
        }

        // The second row uses the Small spec through xSmall, but its label reads X-Small.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            CommonButton(text = "X-Small", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = xSmall, enabled = true))
            CommonButton(text = "X-Small", buttonSpec = ButtonSpec(type = secondary, sizeSpec = xSmall, enabled = true))
            CommonButton(text = "X-Small", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = xSmall, enabled = false))
            CommonButton(text = "X-Small", buttonSpec = ButtonSpec(type = secondary, sizeSpec = xSmall, enabled = false))
        }

        // The third row is labelled OldSmall and uses the OldSmall spec held in small.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            CommonButton(text = "OldSmall", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = small, enabled = true))
            CommonButton(text = "OldSmall", buttonSpec = ButtonSpec(type = secondary, sizeSpec = small, enabled = true))
            CommonButton(text = "OldSmall", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = small, enabled = false))
            CommonButton(text = "OldSmall", buttonSpec = ButtonSpec(type = secondary, sizeSpec = small, enabled = false))
        }

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            CommonButton(text = "Medium", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = medium, enabled = true))
            CommonButton(text = "Medium", buttonSpec = ButtonSpec(type = secondary, sizeSpec = medium, enabled = true))
            CommonButton(text = "Medium", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = medium, enabled = false))
            CommonButton(text = "Medium", buttonSpec = ButtonSpec(type = secondary, sizeSpec = medium, enabled = false))
        }

        // In the last row, Large buttons are top-aligned by Alignment.Top if their heights differ.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            CommonButton(text = "Large", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = large, enabled = true))
            CommonButton(text = "Large", buttonSpec = ButtonSpec(type = secondary, sizeSpec = large, enabled = true))
            CommonButton(text = "Large", buttonSpec = ButtonSpec(type = ButtonType.Primary(), sizeSpec = large, enabled = false))
            CommonButton(text = "Large", buttonSpec = ButtonSpec(type = secondary, sizeSpec = large, enabled = false))
        }
    }
}
