/*
 * Stores one composable lambda that renders ProductSourceText for a spec built from a single fixed
 * source title.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSourceButtonPresentSpec

object ComposableSingletonsProductSourceTextKt {
    /**
     * Only sourceTitle is passed by name, so every other field of the spec takes its default
     * value.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ProductSourceText(ProductSourceButtonPresentSpec(sourceTitle = "多筆賣場"))
    }
}
