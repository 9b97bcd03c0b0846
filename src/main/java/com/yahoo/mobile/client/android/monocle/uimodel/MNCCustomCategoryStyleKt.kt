/*
 * Overlays a customized style on the receiver, which serves as the defaults: each property left
 * null in the customized style takes the receiver's value, and a null customized style returns the
 * receiver itself.
 */
@file:JvmName("MNCCustomCategoryStyleKt")

package com.yahoo.mobile.client.android.monocle.uimodel

/**
 * apply style to the current style config and add missing
 * props with the default style
 */
fun MNCCustomCategoryStyle.applyStyle(customizedStyle: MNCCustomCategoryStyle?): MNCCustomCategoryStyle {
    val defaultStyleConfig = this
    customizedStyle ?: return defaultStyleConfig
    // Only null falls back, so a customized borderWidthInPx of 0 is kept; with textColor null, the
    // default's text color is used.
    return MNCCustomCategoryStyle(
        gradientColorStart = customizedStyle.gradientColorStart
            ?: defaultStyleConfig.gradientColorStart,
        gradientColorEnd = customizedStyle.gradientColorEnd
            ?: defaultStyleConfig.gradientColorEnd,
        textColor = customizedStyle.textColor
            ?: defaultStyleConfig.textColor,
        borderColor = customizedStyle.borderColor
            ?: defaultStyleConfig.borderColor,
        borderWidthInPx = customizedStyle.borderWidthInPx
            ?: defaultStyleConfig.borderWidthInPx
    )
}
