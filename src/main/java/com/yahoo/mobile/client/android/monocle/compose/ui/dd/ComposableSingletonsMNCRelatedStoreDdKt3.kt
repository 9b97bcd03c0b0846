/*
 * Holds one composable lambda that draws RelatedStoreDd in Grid mode from mockSpec() inside a
 * fixed 160 by 330 dp box. It passes true as a fourth argument, which sets it apart from lambda1.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

internal object ComposableSingletonsMNCRelatedStoreDdKt3 {
    @JvmField
    val lambda3: @Composable () -> Unit = {
        val value = mockSpec()
        val mNCDisplayMode = MNCDisplayMode.Grid
        val modifier = Modifier.size(160.dp, 330.dp)
        RelatedStoreDd(value, mNCDisplayMode, modifier, true)
    }
}
