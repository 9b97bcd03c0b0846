/*
 * Lays out a preview grid of BusButton: five rows, one for each ButtonSizeSpec from XXSmall to
 * Large, with four buttons in each row. Within a row the order is Primary and then Secondary with
 * the third ButtonSpec argument true, then the same pair with it false. Each column therefore
 * keeps one type and one flag across all sizes. Each button's label names its row's size.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview

/**
 * Row does not wrap, so the 700 dp preview width is all the room the four buttons of the widest
 * row get before they run past the edge.
 */
@Preview(widthDp = 700)
@Composable
private fun BusButtonPreview() {
    // The column stacks the rows top to bottom from the smallest size to the largest, each aligned
    // to the start edge.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // ButtonType.Primary is built with a call for each button, while Secondary is used as
            // a single value without one.
            BusButton(text = "XX-Small", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.XXSmall, true))
            BusButton(text = "XX-Small", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.XXSmall, true))
            // The same two types repeat here with the third argument false, so both settings sit
            // side by side within one size.
            BusButton(text = "XX-Small", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.XXSmall, false))
            BusButton(text = "XX-Small", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.XXSmall, false))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            BusButton(text = "X-Small", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.XSmall, true))
            BusButton(text = "X-Small", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.XSmall, true))
            BusButton(text = "X-Small", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.XSmall, false))
            BusButton(text = "X-Small", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.XSmall, false))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            BusButton(text = "Small", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Small, true))
            BusButton(text = "Small", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.Small, true))
            BusButton(text = "Small", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Small, false))
            BusButton(text = "Small", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.Small, false))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            BusButton(text = "Medium", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Medium, true))
            BusButton(text = "Medium", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.Medium, true))
            BusButton(text = "Medium", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Medium, false))
            BusButton(text = "Medium", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.Medium, false))
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            BusButton(text = "Large", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Large, true))
            BusButton(text = "Large", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.Large, true))
            BusButton(text = "Large", spec = ButtonSpec(ButtonType.Primary(), ButtonSizeSpec.Large, false))
            BusButton(text = "Large", spec = ButtonSpec(ButtonType.Secondary, ButtonSizeSpec.Large, false))
        }

    }
}
