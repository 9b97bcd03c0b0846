/*
 * Holds one composable lambda that draws RelatedStoreDd in List mode at full width from
 * mockSpec(). It passes true as a fourth argument, which sets it apart from lambda2.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

internal object ComposableSingletonsMNCRelatedStoreDdKt4 {
    @JvmField
    val lambda4: @Composable () -> Unit = {
        val value = mockSpec()
        val mNCDisplayMode = MNCDisplayMode.List
        val modifier = Modifier.fillMaxWidth()
        RelatedStoreDd(value, mNCDisplayMode, modifier, true)
    }
}
