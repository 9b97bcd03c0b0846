/*
 * Holds two stored composable lambdas that render ProductSubtitle from hard-coded seller specs,
 * one with all three fields set and one with only the seller title.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSubTitlePresentSpec

object ComposableSingletonsProductSubtitleKt {
    /**
     * Sets rank and isOfficial alongside sellerTitle.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        ProductSubtitle(
            data = ProductSubTitlePresentSpec(
                sellerTitle = "測試商店",
                rank = "4.5",
                isOfficial = true
            )
        )
    }

    /**
     * Only sellerTitle is given, so rank and isOfficial fall back to the spec's defaults.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        ProductSubtitle(data = ProductSubTitlePresentSpec(sellerTitle = "Brandex 官方旗艦店"))
    }
}
