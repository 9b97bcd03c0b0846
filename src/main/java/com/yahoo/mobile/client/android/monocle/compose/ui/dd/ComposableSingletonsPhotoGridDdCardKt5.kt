/*
 * Holds one composable lambda whose body is empty, so it draws nothing.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPhotoGridDdCardKt5 {
    @JvmField
    val lambda5: @Composable () -> Unit = {}
}
