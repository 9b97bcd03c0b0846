/*
 * Holds one composable lambda that, each time it runs, gets a value from mockSpec() and draws
 * GiftWithPurchaseDd in Grid mode inside a fixed 160 by 330 dp box.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

internal object ComposableSingletonsGiftWithPurchaseDdKt1 {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        val value = mockSpec()
        val mNCDisplayMode = MNCDisplayMode.Grid
        val modifier = Modifier.size(160.dp, 330.dp)
        GiftWithPurchaseDd(value, mNCDisplayMode, modifier)
    }
}
