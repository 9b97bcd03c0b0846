/*
 * Previews BusEmptyView at a fixed 400 dp height. The subtitle and action text each repeat one
 * phrase many times, so the preview shows how the view handles overlong text.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun BusEmptyViewPreview() {
    BusEmptyView(
        Modifier.height(400.dp),
        subTitle = "輸入想去的地方，找找看吧輸入想去的地方，找找看吧輸入想去的地方，找找看吧輸入想去的地方，找找看吧輸入想去的地方，找找看吧輸入想去的地方，找找看吧輸入想去的地方，找找看吧",
        actionText = "重新整理試試看吧！重新整理試試看吧！重新整理試試看吧！重新整理試試看吧！重新整理試試看吧！重新整理試試看吧！重新整理試試看吧！重新整理試試看吧！"
    )
}
