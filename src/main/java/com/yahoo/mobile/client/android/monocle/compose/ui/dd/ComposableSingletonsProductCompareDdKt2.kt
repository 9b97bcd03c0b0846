/*
 * Holds one composable lambda that builds a ProductCompareDdPresentSpec from a list holding one
 * URL string and draws ProductCompareDd in List mode. The fillMaxWidth modifier fixes the width to
 * the parent's, and this modifier places no limit on the height.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresentSpec
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

internal object ComposableSingletonsProductCompareDdKt2 {
    @JvmField
    val lambda2: @Composable () -> Unit = {
        val value = ProductCompareDdPresentSpec(listOf("https://cdn.example/uu/api/res/1.2/7"))
        val mNCDisplayMode = MNCDisplayMode.List
        val modifier = Modifier.fillMaxWidth()
        ProductCompareDd(value, mNCDisplayMode, modifier)
    }
}
