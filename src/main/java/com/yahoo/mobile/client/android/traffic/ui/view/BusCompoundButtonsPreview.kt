/*
 * Previews the compound buttons in one column: a single BusRadioButton, a radio group over three
 * options, and two BusCheckBox rows, one unchecked and one checked. Every callback is an empty
 * lambda.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf
import androidx.compose.runtime.Composable

@Preview
@Composable
private fun BusCompoundButtonsPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The 9.dp is passed by position, after the named arguments.
        BusRadioButton(title = "1", checked = true, 9.dp, onClick = {})
        BusRadioButton(selectedIndex = 2, options = persistentListOf("1", "2", "3"), onSelect = {})
        BusCheckBox(checked = false, title = "check 1", onCheckedChange = {})
        BusCheckBox(checked = true, title = "check 2", onCheckedChange = {})
    }
}
