/*
 * Draws the wooden fish picture for a given style, with a matching accessibility description. The
 * composable looks up a drawable and a string resource through two private lookups, then passes
 * both to Image. Each lookup is a `when` expression over the three styles, so adding a style
 * breaks compilation until both lookups cover it.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.yahoo.mobile.client.android.oldpilot.woodfish.R
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishStyle

/**
 * 木鱼图片组件
 *
 * 根据木鱼样式渲染对应的图片资源
 *
 * @param style 木鱼样式
 * @param modifier Modifier
 */
@Composable
fun WoodfishImage(
    style: WoodfishStyle,
    modifier: Modifier = Modifier,
) {
    // 获取图片资源
    val imageResource = getWoodfishResource(style)

    // ContentScale.Fit scales the whole drawable to fit inside the modifier's bounds and keeps its
    // aspect ratio, so the image is never cropped.
    Image(
        painter = painterResource(id = imageResource),
        contentDescription = stringResource(getWoodfishDescriptionResId(style)),
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}

/**
 * 获取木鱼图片资源 ID
 */
private fun getWoodfishResource(style: WoodfishStyle): Int {
    return when (style) {
        WoodfishStyle.CLASSIC -> R.drawable.woodfish_classic
        WoodfishStyle.JADE -> R.drawable.woodfish_jade
        WoodfishStyle.CARVED -> R.drawable.woodfish_carved
    }
}

/**
 * 获取木鱼描述 ID
 *
 * @param style 木鱼样式
 * @return 字符串资源 ID
 */
private fun getWoodfishDescriptionResId(style: WoodfishStyle): Int {
    return when (style) {
        WoodfishStyle.CLASSIC -> R.string.woodfish_style_classic
        WoodfishStyle.JADE -> R.string.woodfish_style_jade
        WoodfishStyle.CARVED -> R.string.woodfish_style_carved
    }
}
