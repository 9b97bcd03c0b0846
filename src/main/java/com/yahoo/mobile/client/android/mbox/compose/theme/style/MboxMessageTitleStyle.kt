/*
 * Holds an immutable text style, overflow mode and line limit for a message title; the companion
 * factory gives a single-line bold 14sp preset that ends in an ellipsis when the text is cut.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.style

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Immutable
data class MboxMessageTitleStyle(
    val textStyle: TextStyle = TextStyle(),
    val overflow: TextOverflow = TextOverflow.Ellipsis,
    val maxLines: Int = Int.MAX_VALUE,
) {
    companion object {
        fun createDefault(): MboxMessageTitleStyle {
            return MboxMessageTitleStyle(
                textStyle = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
