/*
 * Holds one shared composable lambda that draws the add-to-cart drawable as a Material 3 Icon,
 * tinted with the theme's secondary icon color and created once for reuse.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MNCAddToCartButtonKt` {
    internal val lambda_1 = composableLambdaInstance(
        129011811,
        false,
        @Composable {
            // Passing null as the content description marks the icon as decorative, so
            // accessibility services skip it.
            Icon(
                painterResource(R.drawable.ymnc_vt_icon_add_to_cart),
                null,
                tint = MNCTheme.colors.iconSecondary)
        }) as (Composer, Int) -> Unit
}
