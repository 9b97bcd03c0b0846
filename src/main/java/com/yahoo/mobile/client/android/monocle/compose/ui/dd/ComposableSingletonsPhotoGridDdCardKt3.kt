/*
 * Holds one composable lambda whose body is empty, so it draws nothing.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui.dd

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPhotoGridDdCardKt3 {
    @JvmField
    val lambda3: @Composable () -> Unit = {}
}
