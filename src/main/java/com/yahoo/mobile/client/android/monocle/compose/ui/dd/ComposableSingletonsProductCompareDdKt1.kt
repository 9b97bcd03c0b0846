/*
 * Holds one composable lambda that builds a ProductCompareDdPresentSpec directly from a list
 * holding one URL string, rather than calling mockSpec(). It then draws ProductCompareDd in Grid
 * mode inside a fixed 160 by 330 dp box.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresentSpec
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

internal object ComposableSingletonsProductCompareDdKt1 {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        val value = ProductCompareDdPresentSpec(listOf("https://cdn.example/uu/api/res/1.2/7"))
        val mNCDisplayMode = MNCDisplayMode.Grid
        val modifier = Modifier.size(160.dp, 330.dp)
        ProductCompareDd(value, mNCDisplayMode, modifier)
    }
}
