/*
 * Holds an immutable width, text alignment and text style for a message's time label; the
 * companion factory fixes the width at 52dp and uses end-aligned 12sp text.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Immutable
data class MboxMessageTimeStyle(
    val width: Dp = Dp.Unspecified,
    val textAlign: TextAlign = TextAlign.End,
    val textStyle: TextStyle = TextStyle(),
) {
    companion object {
        fun createDefault(): MboxMessageTimeStyle {
            // Only the width and the font size differ from the constructor defaults; End alignment
            // is the same value restated.
            return MboxMessageTimeStyle(
                width = 52.dp,
                textAlign = TextAlign.End,
                textStyle = TextStyle(fontSize = 12.sp)
            )
        }
    }
}
