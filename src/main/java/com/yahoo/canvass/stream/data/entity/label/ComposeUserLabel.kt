/*
 * Label offered while composing, holding display text plus Android drawable and color resource
 * ids, which all default to 0.
 */
package com.yahoo.canvass.stream.data.entity.label

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import java.util.Locale
import java.util.UUID

data class ComposeUserLabel(
    var name: String,
    var displayText: String = "",
    @DrawableRes
    var displayImageId: Int = 0,
    @ColorRes
    var textColor: Int = 0,
    @ColorRes
    var backgroundColor: Int = 0,
    @ColorRes
    var outlineColor: Int = 0
) {
    /**
     * Each instance gets a random UUID outside the constructor, so equals and hashCode ignore it
     * and copy() makes a new one.
     */
    val uuid: String = UUID.randomUUID().toString()

    init {
        // Upper-cases in the default locale at construction, so "mod" becomes "MOD"; later
        // assignments stay unchanged.
        name = name.uppercase(Locale.getDefault())
    }
}
