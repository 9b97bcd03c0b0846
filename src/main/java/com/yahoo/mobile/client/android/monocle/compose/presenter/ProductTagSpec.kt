/*
 * Maps three tag descriptions, TagSpec, Tag.Spec and MNCTagStyle, onto one ProductTagSpec holding
 * style, text, colours and an optional drawable. The two spec converters return null when no style
 * resolves and no drawable exists, while the theme converter throws instead.
 */
package com.yahoo.mobile.client.android.monocle.compose.presenter

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCTagStyle
import com.yahoo.mobile.client.android.monocle.compose.ui.TagStyle

data class ProductTagSpec(
    val style: TagStyle,
    val text: String,
    val textColor: Color? = null,
    val fillColor: Color? = null,
    val borderColor: Color? = null,
    @DrawableRes val drawableId: Int? = null,
    val drawablePadding: Dp = 0.dp
)

/**
 * 轉換 [TagSpec] 為 [ProductTagSpec]
 * */
fun TagSpec.toProductTagSpec(): ProductTagSpec? {
    /**
     * A missing or unrecognised style becomes IMAGE when a drawable id is set; with neither, the
     * whole conversion returns null.
     */
    val style = this.style?.let { TagStyle.fromValue(it) }
        ?: if (this.drawableId != null) TagStyle.IMAGE else return null

    /**
     * A null text becomes an empty string, and drawablePadding keeps its 0.dp default.
     */
    return ProductTagSpec(
        style = style,
        text = this.text ?: "",
        textColor = this.textColor?.let { Color(it) },
        fillColor = this.filledColor?.let { Color(it) },
        borderColor = this.textColor?.let { Color(it) },
        drawableId = this.drawableId
    )
}

/**
 * 轉換 [Tag.Spec] 為 [ProductTagSpec]
 * */
fun Tag.Spec.toProductTagSpec(): ProductTagSpec? {
    // A tagDrawableId of -1 means there is no drawable, so only other values allow the IMAGE
    // fallback.
    val style = TagStyle.fromValue(this.style.value)
        ?: if (this.tagDrawableId != -1) TagStyle.IMAGE else return null

    return ProductTagSpec(
        style = style,
        text = this.text ?: "",
        textColor = Color(this.textColor),
        fillColor = Color(this.filledColor),
        drawableId = this.tagDrawableId
    )
}

/**
 * 轉換 [MNCTagStyle] 為 [ProductTagSpec]
 * */
fun MNCTagStyle.createProductTagSpec(
    onFormatText: (String) -> String = { it }
): ProductTagSpec {
    // An unrecognised style throws IllegalStateException through error(), so this converter never
    // returns null.
    val style = TagStyle.fromValue(this.style)
        ?: error("Invalid tag style: ${this.style}")

    // Only the text passes through onFormatText, which returns it unchanged by default.
    return ProductTagSpec(
        style = style,
        text = onFormatText(this.text),
        textColor = this.textColor,
        fillColor = this.fillColor,
        borderColor = this.borderColor,
        drawableId = this.drawableId,
        drawablePadding = this.drawablePadding
    )
}
