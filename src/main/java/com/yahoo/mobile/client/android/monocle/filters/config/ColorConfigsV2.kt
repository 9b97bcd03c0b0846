/*
 * Builds the color filter choices as a map of FilterColorConfigV2 values by running the
 * filterColorsV2 builder. Each color call pairs a string resource id with a block that sets how
 * that choice is drawn. Fifteen entries set a solid color value and nineteen set a drawable icon,
 * and no entry sets both. The object keeps no state, so createColorConfigs is the only way to get
 * the result.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorBlack
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorBlanchedAlmond
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorBlue
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorCafe
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorCream
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorFuchsia
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorGreen
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorGrey
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorKhaki
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorOrange
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorPink
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorPurple
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorRed
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorWhite
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorYellow
import com.yahoo.mobile.client.android.monocle.filters.filterColorsV2

/**
 * A singleton with no fields, so each config comes from the builder run inside createColorConfigs.
 */
object ColorConfigsV2 {

    // Solid colors set a color value; patterns and metallics use a drawable icon.
    fun createColorConfigs(): Map<String, FilterColorConfigV2> = filterColorsV2 {
        // White is one of only two entries that turn on showBorder. Every other entry leaves the
        // flag at the builder's default.
        color(R.string.ymnc_filter_color_white) {
            color = FilterColorWhite
            showBorder = true
        }
        color(R.string.ymnc_filter_color_cream) { color = FilterColorCream }
        color(R.string.ymnc_filter_color_khaki) { color = FilterColorKhaki }
        color(R.string.ymnc_filter_color_blanchedalmond) { color = FilterColorBlanchedAlmond }
        color(R.string.ymnc_filter_color_grey) { color = FilterColorGrey }
        color(R.string.ymnc_filter_color_cafe) { color = FilterColorCafe }
        // Black is the other entry with showBorder set, so both ends of the neutral group get the
        // same border handling.
        color(R.string.ymnc_filter_color_black) {
            color = FilterColorBlack
            showBorder = true
        }
        // The remaining solid entries follow in this order: pink, fuchsia, red, orange, yellow,
        // green, blue and purple. None of them sets showBorder.
        color(R.string.ymnc_filter_color_pink) { color = FilterColorPink }
        color(R.string.ymnc_filter_color_fuchisia) { color = FilterColorFuchsia }
        color(R.string.ymnc_filter_color_red) { color = FilterColorRed }
        color(R.string.ymnc_filter_color_orange) { color = FilterColorOrange }
        color(R.string.ymnc_filter_color_yellow) { color = FilterColorYellow }
        color(R.string.ymnc_filter_color_green) { color = FilterColorGreen }
        color(R.string.ymnc_filter_color_blue) { color = FilterColorBlue }
        color(R.string.ymnc_filter_color_purple) { color = FilterColorPurple }
        // From here to the end, each entry sets only drawableId and no color value, so its swatch
        // is the icon rather than a fill. Multiple, gold and silver come before the pattern icons.
        color(R.string.ymnc_filter_color_multiple) { drawableId = R.drawable.ymnc_icon_color_multiple }
        color(R.string.ymnc_filter_color_gold) { drawableId = R.drawable.ymnc_icon_color_gold }
        color(R.string.ymnc_filter_color_silver) { drawableId = R.drawable.ymnc_icon_color_silver }
        color(R.string.ymnc_filter_color_stripe) { drawableId = R.drawable.ymnc_icon_color_stripe }
        color(R.string.ymnc_filter_color_dots) { drawableId = R.drawable.ymnc_icon_color_dots }
        color(R.string.ymnc_filter_color_cow) { drawableId = R.drawable.ymnc_icon_color_cow }
        color(R.string.ymnc_filter_color_zebra) { drawableId = R.drawable.ymnc_icon_color_zebra }
        color(R.string.ymnc_filter_color_geometry) { drawableId = R.drawable.ymnc_icon_color_geometry }
        color(R.string.ymnc_filter_color_camo) { drawableId = R.drawable.ymnc_icon_color_camo }
        color(R.string.ymnc_filter_color_leopard) { drawableId = R.drawable.ymnc_icon_color_leopard }
        color(R.string.ymnc_filter_color_wood) { drawableId = R.drawable.ymnc_icon_color_wood }
        color(R.string.ymnc_filter_color_stone) { drawableId = R.drawable.ymnc_icon_color_stone }
        color(R.string.ymnc_filter_color_diamond) { drawableId = R.drawable.ymnc_icon_color_diamond }
        color(R.string.ymnc_filter_color_snakeskin) { drawableId = R.drawable.ymnc_icon_color_snakeskin }
        color(R.string.ymnc_filter_color_alligatorskin) { drawableId = R.drawable.ymnc_icon_color_alligatorskin }
        color(R.string.ymnc_filter_color_plaid) { drawableId = R.drawable.ymnc_icon_color_plaid }
        color(R.string.ymnc_filter_color_floral) { drawableId = R.drawable.ymnc_icon_color_floral }
        color(R.string.ymnc_filter_color_fur) { drawableId = R.drawable.ymnc_icon_color_fur }
        // The final entry closes the list and, like the pattern entries above it, is drawn from
        // its own icon instead of a color value.
        color(R.string.ymnc_filter_color_others) { drawableId = R.drawable.ymnc_icon_color_others }
    }
}
