/*
 * Composable that emits a single Text showing the fixed string "Content" within a column.
 */
package com.yahoo.mobile.client.android.traffic.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun contentLambda(
    columnScope: ColumnScope,
) {
    Text("Content")
}
