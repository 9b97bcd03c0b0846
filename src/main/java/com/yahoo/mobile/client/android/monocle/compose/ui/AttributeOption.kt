/*
 * Renders an AttributeOption in one of three styles, picked by its type: a plain text label for
 * clusters, a checkbox with a label, or a colour swatch tile with a name under it. The public
 * AttributeOption composable only dispatches to the private variant. All three variants share
 * AttributeName for single-line text that is cut off with an ellipsis. The checkbox variant writes
 * the user's choice straight back into option.isSelected. The cluster and colour variants only
 * read that flag, to recolour the label or to draw a highlight. A preview registers the
 * application context and wraps the dispatcher in MNCTheme with the Sas property.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.uimodel.AttributeOption
import com.yahoo.mobile.client.android.monocle.uimodel.AttributeOptionType
import java.lang.ref.WeakReference

/**
 * Shared label: 14sp, one line, with overflow ellipsized. The colour defaults to the theme's
 * primary text colour, and ClusterOption overrides it when the option is selected.
 */
@Composable
private fun AttributeName(
    name: String,
    modifier: Modifier = Modifier,
    color: Color = MNCTheme.colors.textPrimary,
) {
    Text(
        text = name,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
internal fun AttributeOption(
    option: AttributeOption,
    modifier: Modifier = Modifier,
) {
    // The Color branch passes no modifier, so a colour tile always uses its own fixed 72dp width
    // and vertical padding, whatever the caller supplies.
    when (option.type) {
        AttributeOptionType.Cluster -> ClusterOption(
            modifier = modifier,
            option = option,
        )

        AttributeOptionType.CheckBox -> CheckBoxOption(
            modifier = modifier,
            option = option,
        )
        AttributeOptionType.Color -> ColorOption(
            option = option,
        )
    }
}

@Composable
private fun CheckBoxOption(
    option: AttributeOption,
    modifier: Modifier = Modifier,
) {
    // The row is fixed at 40dp, the same height as ClusterOption, so the two variants line up in a
    // list.
    Row(
        modifier = modifier.height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Checkbox(
            checked = option.isSelected,
            onCheckedChange = { option.isSelected = it },
            modifier = Modifier.wrapContentSize(),
            colors = CheckboxDefaults.colors(
                checkedColor = MNCTheme.colors.iconHighlight,
                uncheckedColor = MNCTheme.colors.iconPrimary,
                checkmarkColor = MNCTheme.colors.iconPrimary,
            ),
        )
        // The checkbox label shows clusterName without any count, unlike ClusterOption.
        AttributeName(
            name = option.clusterName,
            modifier = Modifier.padding(end = 12.dp)
        )
    }
}

@Composable
private fun ClusterOption(
    option: AttributeOption,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.height(40.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // A count above zero is formatted together with the name through a string resource (for
        // example, name "Size" with count 3 passes both as format arguments). A count of zero or
        // below shows the bare name.
        val name = if (option.clusterCount > 0) {
            stringResource(R.string.ymnc_attribute_selector_button_text, option.clusterName, option.clusterCount)
        } else {
            option.clusterName
        }
        // The selection is shown only by switching the label to the linkActive colour; nothing
        // else in the layout changes.
        val color =
            if (option.isSelected) MNCTheme.colors.linkActive else MNCTheme.colors.textPrimary
        AttributeName(
            name = name,
            modifier = Modifier.padding(horizontal = 12.dp),
            color = color,
        )
    }
}

@Composable
private fun ColorOption(
    option: AttributeOption,
) {
    // A null filterColorConfig renders nothing at all, not even the label.
    option.filterColorConfig?.let { config ->
        val color = config.color
        val drawable = config.drawableId
        // A config with neither a colour nor a drawable returns early, so no empty tile or orphan
        // name is drawn.
        if (color == null && drawable == null) {
            return
        }
        Column(
            modifier = Modifier
                .width(72.dp)
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The swatch size comes from a dimension resource. The 1dp secondary-line border
            // appears only when showBorder is set; otherwise a 0dp transparent border keeps the
            // same modifier chain.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.ymnc_filter_color_size))
                    .border(
                        width = if (config.showBorder) 1.dp else 0.dp,
                        color = if (config.showBorder) MNCTheme.colors.singleLineSecondary else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                val boxModifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxSize()
                // A solid colour takes precedence: the drawable is used only when color is null.
                if (color != null) {
                    Box(
                        modifier = boxModifier.background(color),
                    )
                } else if (drawable != null) {
                    Image(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp)),
                        painter = painterResource(id = drawable),
                        contentDescription = null
                    )
                }
                // The overlay is declared after the fill, and Box stacks its children in order, so
                // the highlight border, corner triangle and check mark draw on top of the swatch.
                if (option.isSelected) {
                    Box {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .border(
                                    width = 2.dp,
                                    color = MNCTheme.colors.iconHighlight,
                                    shape = RoundedCornerShape(8.dp),
                                ),
                        )
                        Image(
                            painter = painterResource(
                                id = R.drawable.ymnc_icon_triangle
                            ), contentDescription = null,
                            modifier = Modifier.align(Alignment.BottomEnd)
                        )
                        // The check is padded 2dp from the end and 3dp from the bottom so it sits
                        // inside the triangle drawn just before it in the same corner.
                        Image(
                            painter = painterResource(
                                id = R.drawable.ymnc_icon_check_small,
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = 2.dp, bottom = 3.dp)
                        )
                    }
                }
            }
            // The display name sits 8dp below the swatch through the column's spacedBy
            // arrangement.
            AttributeName(
                name = config.displayName
            )
        }
    }
}

/**
 * Two previews render each provided option in light mode and in night mode, the night one on a
 * dark background.
 */
@Preview(name = "Light", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Night", showBackground = true, uiMode = UI_MODE_NIGHT_YES, backgroundColor = 0xFF101518)
@Composable
private fun Preview(
    @PreviewParameter(AttributeOptionPreviewProvider::class) option: AttributeOption,
) {
    // The application context is registered in ContextRegistry before MNCTheme is composed, so the
    // previews have it set when the theme runs.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(
        property = MNCAppProperty.Sas,
    ) {
        AttributeOption(option = option)
    }
}
