/*
 * Supplies a fixed 60dp start padding as a shared value.
 */
package com.yahoo.mobile.client.android.traffic.ui.actionbar

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object BusTopAppBarDefault {
    fun startPadding(): Dp = 60.dp
}
