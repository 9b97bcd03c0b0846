/*
 * Feeds the values 1 through 4 to previews, producing one preview per value.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

private class SmartCollectionPreviewProvider : PreviewParameterProvider<Int> {
    override val values = sequenceOf(1, 2, 3, 4)
}
