/*
 * Builds a bordered, clickable input row for railway forms, with a title on the left, a weighted
 * content slot and an optional trailing icon. The text-based overload shows the hint when content
 * is empty and styles it as a hint. It also merges title, shown text and a string resource into
 * one accessibility description, then delegates to the slot-based overload. That overload owns the
 * surface, border, minimum height and click handling, so callers only supply the middle content. A
 * preview renders the empty-content case.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.traffic.R
import com.yahoo.mobile.client.android.traffic.ui.theme.BusTheme
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor

//
// TRA Button
//

@Composable
fun TrainInput(
    modifier: Modifier = Modifier,
    title: String,
    hint: String,
    content: String,
    @DrawableRes icon: Int?,
    @StringRes contentDescriptionRes: Int,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Empty content falls back to the hint, so content "" with hint "請選擇" shows "請選擇". The style
    // below checks the raw content, so the hint keeps hint styling.
    val displayedContent = content.ifEmpty { hint }

    TrainInput(
        modifier = modifier.clearAndSetSemantics {
            // clearAndSetSemantics drops the children's semantics, including the title's own
            // description, so screen readers hear only this combined string.
            contentDescription = "$title $displayedContent ${context.getString(contentDescriptionRes)}"
        },
        title = title,
        icon = icon,
        onClick = onClick,
        content = { modifier ->
            Text(
                modifier = modifier,
                text = displayedContent,
                style = if (content.isEmpty()) {
                    TrainInputDefaults.hintStyle()
                } else {
                    TrainInputDefaults.contentStyle()
                }
            )
        }
    )
}

//
// Implementation Detail
//

@Composable
fun TrainInput(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = title,
    cornerSize: Dp = TrainInputDefaults.CORNER_SIZE_SMALL,
    content: @Composable RowScope.(modifier: Modifier) -> Unit = {},
    @DrawableRes icon: Int?,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(cornerSize),
        border = BorderStroke(2.dp, LocalBusColor.current.single_line_primary),
    ) {
        // The click target is the row. heightIn keeps the row at least 56dp tall even when title
        // and content are short.
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .heightIn(min = 56.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                modifier = Modifier
                    .padding(start = 20.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                    .semantics {
                        // subtitle defaults to title, so the title is read as its own text unless
                        // another subtitle is passed. The text overload's outer
                        // clearAndSetSemantics replaces this.
                        contentDescription = subtitle
                    },
                text = title,
                style = TrainInputDefaults.titleStyle(),
            )

            // The weight(1f) modifier is passed to the slot so its content can fill the space
            // between title and icon. Content that ignores the modifier is not stretched.
            content(Modifier.weight(1f))

            // A null icon leaves out the trailing icon. A null contentDescription marks it as
            // decorative.
            if (icon != null) {
                Icon(
                    modifier = Modifier.padding(end = 24.dp),
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = LocalBusColor.current.icon_primary,
                )
            }
        }
    }
}


// Preview

@Preview
@Composable
private fun TrainInputPreview() {
    BusTheme {
        // The trailing lambda is onClick and does nothing here. The empty content makes the hint
        // show in hint style.
        TrainInput(
            title = "Input",
            hint = "請選擇",
            content = "",
            icon = R.drawable.ic_dropdown,
            contentDescriptionRes = R.string.tra_accessibility_choose_start_station,
        ) {
        }
    }
}
