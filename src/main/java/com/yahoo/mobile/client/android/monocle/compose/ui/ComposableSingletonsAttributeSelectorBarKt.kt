/*
 * Holds two composable lambdas as fields of one object, so each is built once when the object
 * initializes and then shared by every reader. The first renders AttributeSelectorBar over a fixed
 * list of six filters, and the second renders a single AttributeItem.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

/**
 * Composable lambda 單例
 */
internal object `ComposableSingletons$AttributeSelectorBarKt` {
    /**
     * The integer key and the false flag go straight to composableLambdaInstance, and Compose uses
     * the key as this lambda's identity.
     */
    internal var lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -390731564,
        false,
    ) @Composable {
        // Each MNCSndFilter is built from a label string alone, and the bar receives the filters
        // in list order.
        AttributeSelectorBar(
            listOf(
                MNCSndFilter("\u5546\u54c1\u5206\u985e"),
                MNCSndFilter("\u5c3a\u5bf8"),
                MNCSndFilter("\u6b3e\u5f0f"),
                MNCSndFilter("\u984f\u8272"),
                MNCSndFilter("\u9069\u7528\u6027\u5225"),
                MNCSndFilter("\u978b\u9762\u6750\u8cea"),
            ),
        )
    } as (Composer, Int) -> Unit

    internal var lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(
        663402253,
        false,
    ) @Composable {
        AttributeItem(MNCSndFilter("\u9762\u677f\u5c3a\u5bf8"))
    } as (Composer, Int) -> Unit
}
