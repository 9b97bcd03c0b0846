package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorBlack
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorBlanchedAlmond
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorBlue
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorCafe
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorCream
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorFuchsia
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorGreen
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorGrey
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorKhaki
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorOrange
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorPink
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorPurple
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorRed
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorWhite
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.filterColorYellow
import com.yahoo.mobile.client.android.monocle.filters.filterColorsV2

/**
 * Each call to createColorConfigs runs the filterColorsV2 builder again, so the entries below are
 * rebuilt every time rather than held in a field of this object.
 */
object ColorConfigsV2 {

    // Solid colors set a color value; patterns and metallics use a drawable icon.
    fun createColorConfigs(): Map<String, FilterColorConfigV2> = filterColorsV2 {
        color(R.string.ymnc_filter_color_white) {
            color = filterColorWhite
            // White and black are the only entries in this list that set showBorder to true. Every
            // other swatch leaves it at the builder's default.
            showBorder = true
        }
        color(R.string.ymnc_filter_color_cream) { color = filterColorCream }
        color(R.string.ymnc_filter_color_khaki) { color = filterColorKhaki }
        color(R.string.ymnc_filter_color_blanchedalmond) { color = filterColorBlanchedAlmond }
        color(R.string.ymnc_filter_color_grey) { color = filterColorGrey }
        color(R.string.ymnc_filter_color_cafe) { color = filterColorCafe }
        color(R.string.ymnc_filter_color_black) {
            // Keep this border together with the one on white. These two are the only bordered
            // entries here.
            color = filterColorBlack
            showBorder = true
        }
        color(R.string.ymnc_filter_color_pink) { color = filterColorPink }
        // The string resource name is spelled "fuchisia" while the color constant is
        // filterColorFuchsia. The resource name must match the declared resource exactly, or this
        // reference will not compile.
        color(R.string.ymnc_filter_color_fuchisia) { color = filterColorFuchsia }
        color(R.string.ymnc_filter_color_red) { color = filterColorRed }
        color(R.string.ymnc_filter_color_orange) { color = filterColorOrange }
        color(R.string.ymnc_filter_color_yellow) { color = filterColorYellow }
        color(R.string.ymnc_filter_color_green) { color = filterColorGreen }
        color(R.string.ymnc_filter_color_blue) { color = filterColorBlue }
        color(R.string.ymnc_filter_color_purple) { color = filterColorPurple }
        // From this entry to the end of the list, entries set only drawableId and never a color
        // value. Solid colors and drawable-backed entries are not mixed in a single block.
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
        // "others" is the last entry. Like the patterns above it, it is shown through a drawable
        // icon rather than a color value.
        color(R.string.ymnc_filter_color_others) { drawableId = R.drawable.ymnc_icon_color_others }
    }
}
