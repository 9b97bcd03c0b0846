/*
 * Previews BusDialog with a title and a long body.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import kotlin.collections.shuffled
import kotlin.text.repeat

@Preview
@Composable
private fun BusDialogDefaultsPreview() {
    // The body is the 26 letters shuffled and joined, repeated 10 times, which gives 260 letters
    // plus "...END". shuffled() gives a new order on each composition. The trailing lambda is
    // empty.
    BusDialog(title = "406 資料自動更新", body = "${('a'..'z').shuffled().joinToString("").repeat(10)}...END") {}
}
