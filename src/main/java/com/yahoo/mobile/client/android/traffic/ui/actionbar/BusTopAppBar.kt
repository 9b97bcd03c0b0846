/*
 * Draws a Material top app bar whose navigation button and title sit together in a Row inside the
 * title slot, while the bar's own navigationIcon slot is left null. Tapping the button calls
 * onNavigationClick when given, and otherwise asks the nearest back-press dispatcher to handle a
 * back press. Caller actions are shown at full content alpha, and colors come from color resources
 * rather than from parameters.
 */
package com.yahoo.mobile.client.android.traffic.ui.actionbar

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BusTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    @DrawableRes navigationIcon: Int? = null,
    elevation: Dp = 0.dp,
    actions: @Composable RowScope.() -> Unit = {},
    onNavigationClick: (() -> Unit)? = null
) {
    // Both colors are read from resources on each composition and passed to TopAppBar as its
    // content and background colors.
    val contentColor = colorResource(R.color.bus_color_text_primary)
    val backgroundColor = colorResource(R.color.bus_color_background_level2)

    TopAppBar(
        modifier = modifier,
        title = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // With enforcement off, the button gets no extra minimum touch-target padding, so
                // it sits tight against the title text.
                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                    // This can be null when no dispatcher owner is provided; the default click
                    // then does nothing.
                    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
                    IconButton(
                        onClick = {
                            if (onNavigationClick == null) {
                                onBackPressedDispatcher?.onBackPressed()
                            } else {
                                onNavigationClick.invoke()
                            }
                        }
                    ) {
                        // With no icon resource given, the default filled back arrow is shown;
                        // neither icon has a content description.
                        if (navigationIcon == null) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        } else {
                            Icon(
                                painter = painterResource(navigationIcon),
                                contentDescription = null
                            )
                        }
                    }
                }
                // The title stays 18dp right of the button and is cut to one ellipsized line at
                // 24sp.
                Text(
                    modifier = Modifier.padding(start = 18.dp),
                    text = title,
                    fontSize = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        },
        navigationIcon = null,
        actions = {
            CompositionLocalProvider(LocalContentAlpha provides 1f) {
                // Material's TopAppBar would otherwise dim action content to medium alpha;
                // providing 1f shows actions at full opacity.
                actions()
            }
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation
    )
}

@Preview
@Composable
fun Preview() {
    // The preview composes only an empty BusTheme, without any app bar inside it.
    BusTheme {
    }
}
