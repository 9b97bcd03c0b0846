/*
 * Renders a full-width outlined button with a one-line title, used as a selectable banner. The
 * isSelected flag drives three things together: the container color, the start padding and whether
 * a leading check icon appears. Border, icon and text always use tagSecondary, so selection
 * changes only the background and the layout. Two previews show the banner in light and night
 * modes after registering the application context.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import java.lang.ref.WeakReference

/**
 * Event Banner Component
 *
 * @param title event title
 * @param modifier Modifier modifier
 * @param isSelected whether is selected component
 * @param onClick action
 */
@Composable
fun EventBanner(
    title: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Selected banners take tagWithRuleBg; unselected ones fall back to backgroundLevel2.
    val containerColor = when (isSelected) {
        true -> MNCTheme.colors.tagWithRuleBg
        else -> MNCTheme.colors.backgroundLevel2
    }

    val colors = ButtonDefaults.outlinedButtonColors(
        containerColor = containerColor
    )

    // When selected, start padding drops from 20dp to 12dp while the icon plus an 8dp gap is added
    // before the title. End padding stays 20dp in both states.
    val padding = PaddingValues(
        start = if (isSelected) 12.dp else 20.dp,
        end = 20.dp
    )

    val border = BorderStroke(1.dp, MNCTheme.colors.tagSecondary)

    // Fills the width given by the caller's modifier and is at least 28dp tall.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 28.dp),
        colors = colors,
        border = border,
        contentPadding = padding
    ) {
        // The inner Row also gets a clickable with the same onClick, so taps on the content and
        // taps on the button edge both run it.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 28.dp)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shown only when selected; with a null contentDescription the icon gets no separate
            // accessibility label.
            if (isSelected) {
                Icon(
                    painter = painterResource(R.drawable.ymnc_icon_filter_cross_store_check),
                    contentDescription = null,
                    tint = MNCTheme.colors.tagSecondary
                )
            }
            // The title is kept to a single line and cut off with an ellipsis when it is too long.
            Text(
                text = title,
                color = MNCTheme.colors.tagSecondary,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

@Preview(
    name = "Light",
    showBackground = true,
    uiMode = UI_MODE_NIGHT_NO
)
/**
 * The night preview sets a dark background color so that the night theme colors stand out against
 * it.
 */
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xff101518,
    uiMode = UI_MODE_NIGHT_YES
)
@Composable
private fun Preview() {
    // Stores a weak reference to the application context in ContextRegistry before MNCTheme is
    // composed.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(property = MNCAppProperty.Sas) {
    }
}
