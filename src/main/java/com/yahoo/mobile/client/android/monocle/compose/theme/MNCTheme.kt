/*
 * Supplies theme values that can only be read during composition. `colors` and `drawables` read
 * the composition locals that the `MNCTheme` composable provides. Without that provider they fall
 * back to the light Monocle defaults. The item text styles and button colors are built from those
 * colors, so they follow the active palette. The smart-collection titles use the fixed `Batcave`
 * color instead. Each getter builds a new value on every read.
 */
package com.yahoo.mobile.client.android.monocle.compose.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.compose.drawable.MNCDrawables
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.MNCColors
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Batcave

object MNCTheme {

    val colors: MNCColors
        @Composable get() = LocalMonocleColors.current

    val drawables: MNCDrawables
        @Composable get() = LocalDrawables.current

    internal object SmartCollection {
        object Title {
            /**
             * This style uses the fixed `Batcave` color rather than `colors`, so it stays the same
             * in dark and light palettes.
             */
            val Default: TextStyle
                @Composable get() = TextStyle(
                    color = Batcave,
                    fontSize = 16.sp,
                    lineHeight = 18.sp,
                    textAlign = TextAlign.Center
                )
            /**
             * This copies `Default` and sets `fontSize` to 16.sp, the size `Default` already has,
             * so the result has the same values as `Default`.
             */
            val Medium: TextStyle
                @Composable get() = Default.copy(
                    fontSize = 16.sp
                )
            /**
             * This sets both size and line height to 20.sp, so lines are spaced exactly one font
             * size apart, unlike `Default` (16 on 18).
             */
            val Large: TextStyle
                @Composable get() = Default.copy(
                    fontSize = 20.sp,
                    lineHeight = 20.sp
                )
        }
    }

    internal object Item {
        val title: TextStyle
            @Composable get() = TextStyle(
                color = colors.textPrimary,
                fontSize = 14.sp,
                lineHeight = 18.sp,
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Top,
                    trim = LineHeightStyle.Trim.Both,
                )
            )

        /**
         * This returns `price2` itself, so any change to `price2` also changes `priceHint`.
         */
        val priceHint: TextStyle
            @Composable get() = price2

        val subtitle: TextStyle
            @Composable get() = TextStyle(
                color = colors.subTitleText,
                fontSize = 12.sp,
                lineHeight = 12.sp
            )

        val price1: TextStyle
            @Composable get() = TextStyle(
                color = colors.textPrice,
                fontSize = 16.sp,
                lineHeight = 16.sp
            )

        val price2: TextStyle
            @Composable get() = TextStyle(
                color = colors.textSecondaryAlt,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
        val storeRating: TextStyle
            @Composable get() = TextStyle(
                color = colors.scoreTagText,
                fontSize = 10.sp,
                lineHeight = 10.sp
            )
    }

    /**
     * This maps the palette's primary-button active and disabled colors into Material3
     * `ButtonColors`, so buttons follow the current `MNCTheme` provider.
     */
    @Composable
    internal fun buttonColors(): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = colors.primaryButtonBgActive,
        contentColor = colors.primaryButtonTextActive,
        disabledContainerColor = colors.primaryButtonBgDisabled,
        disabledContentColor = colors.primaryButtonTextDisabled,
    )
}
