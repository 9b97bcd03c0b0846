/*
 * Holds one stored composable lambda that draws ProductItemMask with a fixed title string.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable

object ComposableSingletonsProductItemMaskKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        ProductItemMask(title = "已售完")
    }
}
