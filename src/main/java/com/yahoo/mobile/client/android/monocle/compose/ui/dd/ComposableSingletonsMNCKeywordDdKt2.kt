/*
 * Holds one composable lambda that draws MNCKeywordDd in List mode from mockKeywords(). The
 * fillMaxWidth modifier fixes the width to the parent's, and this modifier places no limit on the
 * height.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

internal object ComposableSingletonsMNCKeywordDdKt2 {
    @JvmField
    val lambda2: @Composable () -> Unit = {
        val value = mockKeywords()
        val mNCDisplayMode = MNCDisplayMode.List
        val modifier = Modifier.fillMaxWidth()
        MNCKeywordDd(value, mNCDisplayMode, modifier)
    }
}
