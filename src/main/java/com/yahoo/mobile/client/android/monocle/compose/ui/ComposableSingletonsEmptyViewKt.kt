/*
 * Holds one composable lambda, stored once in an object field, that builds an
 * MNCEmptyViewPresentSpec from fixed strings and a bold StyleSpan and passes it to EmptyView.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.graphics.Typeface
import android.text.style.StyleSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec

/**
 * Composable lambda 單例
 */
internal object `ComposableSingletons$EmptyViewKt` {
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        856062490,
        false,
    ) @Composable {
        // The span is created inside the lambda body, so each run of the body makes a new
        // StyleSpan.
        val span = StyleSpan(Typeface.BOLD)
        // The arguments are positional, so their meaning follows the MNCEmptyViewPresentSpec
        // constructor order, and reordering them would put strings in the wrong slots.
        EmptyView(
            MNCEmptyViewPresentSpec(
                "\u627e\u4e0d\u5230\u7b26\u5408 \u5496\u5561 \u7684\u6d3b\u52d5\uff0c\u4f60\u53ef\u4ee5\u901b\u901b\u79d2\u6bba\u6642\u6642\u6a02\u7684\u6d3b\u52d5",
                null,
                0,
                "\u901b\u901b\u79d2\u6bba\u6642\u6642\u6a02",
                "\u5496\u5561",
                span,
                "\u4e5f\u8a31\u4f60\u6703\u5c0d\u9019\u4e9b\u50f9\u683c\u512a\u60e0\u4e2d\u7684\u5546\u54c1\u611f\u8208\u8da3\uff01",
                "\u53bb\u901b\u901b",
            ),
        )
    } as (Composer, Int) -> Unit
}
