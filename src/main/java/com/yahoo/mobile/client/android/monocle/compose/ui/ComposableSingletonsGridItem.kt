/*
 * Holds eight shared composable lambdas, each created once when the object is first accessed, so
 * every caller reuses the same instance. The first six have empty bodies and emit nothing. The
 * last two render fixed sample content: a one-line label in the theme's secondary text color, and
 * a filled Tag.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$GridItemKt` {
    /**
     * The integer is the key the composer groups this lambda under, and false is passed as its
     * tracked flag. The cast narrows the return type to Unit, which is why the object suppresses
     * unchecked-cast warnings.
     */
    internal val lambda_1 = composableLambdaInstance(
        -1052086375,
        false,
        @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_2 = composableLambdaInstance(
        -1143592950,
        false,
        @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_3 = composableLambdaInstance(
        34052595,
        false,
        @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_4 = composableLambdaInstance(
        2036565338,
        false,
        @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_5 = composableLambdaInstance(
        -686736014,
        false,
        @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_6 = composableLambdaInstance(
        -242247879,
        false,
        @Composable {
        }) as (Composer, Int) -> Unit

    internal val lambda_7 = composableLambdaInstance(
        -684415647,
        false,
        @Composable {
            // Setting fontSize and lineHeight both to 12sp keeps the single line tight, and text
            // too long for that line is cut with an ellipsis instead of wrapping.
            Text(
                "ABC運動用品",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = MNCTheme.colors.textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 12.sp))
        }) as (Composer, Int) -> Unit

    internal val lambda_8 = composableLambdaInstance(
        -1029331392,
        false,
        @Composable {
            // Tag takes its arguments by position: the filled style, a bare Modifier, the label,
            // then two colors, white and black at roughly half alpha (0x80 in the ARGB value).
            Tag(
                TagStyle.FILLED,
                Modifier,
                "一天前",
                Color.White,
                Color(0x80000000))
        }) as (Composer, Int) -> Unit
}
