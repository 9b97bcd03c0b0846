/*
 * Label shown on stream messages: name, text, drawable and color resource ids, with no outline
 * color or UUID.
 */
package com.yahoo.canvass.stream.data.entity.label

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class MessageUserLabel(
    var name: String,
    var displayText: String = "",
    @DrawableRes
    var displayImageId: Int = 0,
    @ColorRes
    var textColor: Int = 0,
    @ColorRes
    var backgroundColor: Int = 0
)
