/*
 * Builds a Compose empty-state screen: an icon near the top of its container, a centered title
 * under it, and an optional subtitle and action button stacked below. ConstraintLayout references
 * chain each element to the one above it. The subtitle and the button are composed only when their
 * strings are non-empty, and the button attaches to whichever text ends up last. A preview shows
 * the all-default state inside BusTheme.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusTextStyle

@Composable
fun BusEmptyView(
    modifier: Modifier = Modifier,
    @DrawableRes emptyIconRes: Int = R.drawable.traffic_ic_empty_view_error_default,
    title: String = "",
    subTitle: String = "",
    actionText: String = "",
    onActionButtonClicked: (() -> Unit)? = null
) {

    ConstraintLayout(
        modifier = modifier
    ) {
        // All four references are created even when the subtitle or button is skipped, so nothing
        // may link to subtitleRef unless the subtitle was actually composed.
        val (iconRef, titleRef, subtitleRef, actionRef) = createRefs()
        Image(
            painter = painterResource(emptyIconRes),
            contentDescription = null,
            modifier = Modifier
                .size(120.dp)
                .wrapContentSize()
                .constrainAs(iconRef) {
                    // Linking to all four parent edges centers the icon horizontally, and the 0.1
                    // bias puts it a tenth of the free vertical space from the top; in a
                    // 500dp-tall parent the 120dp icon leaves 380dp free, so its top sits 38dp
                    // down.
                    linkTo(
                        start = parent.start,
                        end = parent.end,
                        top = parent.top,
                        bottom = parent.bottom,
                        verticalBias = 0.1f
                    )
                },
            contentScale = ContentScale.Fit,

        )

        var textStyle = LocalBusTextStyle.current.default
        // The title style starts from the theme's default text style and overrides colour, size,
        // weight and a slight negative letter spacing.
        var titleStyle = textStyle.copy(
            color = LocalBusColor.current.text_primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = (-0.32).sp
        )
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The title has no bottom constraint, so its position follows only the icon,
                    // 16dp below it.
                    top.linkTo(iconRef.bottom, 16.dp)
                }
                .wrapContentSize(),
            textAlign = TextAlign.Center,
            style = titleStyle
        )
        // An empty subtitle is not composed at all, which shifts the button's anchor to the title.
        if (subTitle.isNotEmpty()) {
            val subtitleStyle = LocalBusTextStyle.current.default.copy(
                color = LocalBusColor.current.text_secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            Text(
                text = subTitle,
                modifier = Modifier
                    .constrainAs(subtitleRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(titleRef.bottom, 8.dp)
                    },
                textAlign = TextAlign.Center,
                style = subtitleStyle
            )

        }
        if (actionText.isNotEmpty()) {
            // The button appears whenever actionText is non-empty, even without a handler; a null
            // callback makes the click do nothing.
            BusButton(
                modifier = Modifier
                    .constrainAs(actionRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // The button is anchored to the subtitle's bottom, or to the title's
                        // bottom when no subtitle is composed.
                        top.linkTo(if (subTitle.isNotEmpty()) subtitleRef.bottom else titleRef.bottom, 24.dp)
                    },
                text = actionText,
                spec = ButtonSpec(size = ButtonSizeSpec.Large),
                onClick = { onActionButtonClicked?.invoke() }
            )
        }
    }
}

@Preview
@Composable
private fun ComposeBusEmptyViewPreview() {
    BusTheme {
        // With all defaults, only the default error icon and an empty title are composed.
        BusEmptyView()
    }
}
