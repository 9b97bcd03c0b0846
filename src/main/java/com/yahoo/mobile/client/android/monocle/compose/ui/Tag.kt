package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.Undefined

private val TagShape = RoundedCornerShape(2.dp)
private val TagHeight = 16.dp

/**
 * A small product tag. [TagStyle.IMAGE] shows [drawableId] alone; the other styles show [text],
 * after the drawable when one is given. A colour left [Undefined] takes the theme's tag colour:
 * the text of a hollow or border tag is drawn in the tag colour with a border of the same colour,
 * a filled tag gets the tag colour as its background.
 */
@Composable
fun Tag(
    style: TagStyle,
    modifier: Modifier = Modifier,
    text: String = "",
    textColor: Color = Undefined,
    backgroundColor: Color = Undefined,
    borderColor: Color = Undefined,
    @DrawableRes drawableId: Int? = null,
    drawablePadding: Dp = 0.dp,
) {
    if (style == TagStyle.IMAGE) {
        if (drawableId != null) {
            Image(
                painter = painterResource(drawableId),
                contentDescription = text.ifEmpty { null },
                modifier = modifier.height(TagHeight)
            )
        }
        return
    }

    val filled = style == TagStyle.FILLED
    val contentColor = textColor.takeUnless { it == Undefined }
        ?: if (filled) MNCTheme.colors.tagPrimaryText else MNCTheme.colors.tagPrimaryBg
    val fill = backgroundColor.takeUnless { it == Undefined }
        ?: if (filled) MNCTheme.colors.tagPrimaryBg else null
    val outline = borderColor.takeUnless { it == Undefined }
        ?: if (filled) null else contentColor

    var tagModifier = modifier.height(TagHeight)
    if (fill != null) tagModifier = tagModifier.background(fill, TagShape)
    if (outline != null) tagModifier = tagModifier.border(1.dp, outline, TagShape)

    Row(
        modifier = tagModifier.padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (drawableId != null) {
            Image(
                painter = painterResource(drawableId),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
            Spacer(Modifier.width(drawablePadding))
        }
        Text(
            text = text,
            color = contentColor,
            fontSize = 10.sp,
            lineHeight = 12.sp,
            maxLines = 1
        )
    }
}
