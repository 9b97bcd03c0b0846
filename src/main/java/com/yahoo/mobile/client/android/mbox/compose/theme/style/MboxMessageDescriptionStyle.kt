package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Immutable
data class MboxMessageDescriptionStyle(
    val textStyle: TextStyle = TextStyle(),
    val overflow: TextOverflow = TextOverflow.Ellipsis,
    val maxLines: Int = Int.MAX_VALUE,
) {
    companion object {
        /**
         * Differs from the constructor defaults only in the 13sp font size and the cap of two
         * lines.
         */
        fun createDefault(): MboxMessageDescriptionStyle {
            return MboxMessageDescriptionStyle(
                textStyle = TextStyle(
                    fontSize = 13.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
