/*
 * Builds the table of color filter swatches, one entry per color or pattern option.
 * createColorConfigs opens a filterColors block. Inside it, each private extension on
 * FilterColorSetBuilder registers one entry through color, naming it with a string resource and
 * giving it a background resource. Only the white and black entries read anything at runtime: a
 * stroke color taken from the theme of the passed Context. The helpers keep no state of their own,
 * so the call list in createColorConfigs alone decides which entries are built.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import android.content.Context

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterColorSetBuilder
import com.yahoo.mobile.client.android.monocle.filters.filterColors

/**
 * Each swatch has its own small extension function, which pushes this object's function count past
 * the static-analysis limit that this suppression silences.
 */
@Suppress("TooManyFunctions")
object ColorConfigs {

    /**
     * The Context is used only by the white and black helpers. Their stroke color is read once as
     * an int when this runs, so a map built under one theme keeps that theme's outline color until
     * it is built again.
     */
    fun createColorConfigs(context: Context): Map<String, FilterColorConfig> = filterColors {
        // The helpers are declared in a different sequence than they are called here. A new swatch
        // needs both a helper and a call in this block, or it never reaches the returned map.
        configureWhite(context)
        configureCream()
        configureKhaki()
        configureBlanchedalmond()
        configureGrey()
        configureCafe()
        configureBlack(context)
        configurePink()
        configureFuchsia()
        configureRed()
        configureOrange()
        configureYellow()
        configureGreen()
        configureBlue()
        configurePurple()
        // From here to the end of the list, every entry points bgResId at a drawable resource
        // rather than a color resource. These options are shown as images instead of one flat
        // fill.
        configureMultiple()
        configureGold()
        configureSilver()
        configureStripe()
        configureDots()
        configureCow()
        configureZebra()
        configureGeometry()
        configureCamo()
        configureLeopard()
        configureWood()
        configureStone()
        configureDiamond()
        configureSnakeskin()
        configureAlligatorskin()
        configurePlaid()
        configureFloral()
        configureFur()
        configureOthers()
    }

    /**
     * Plain color swatches set only bgResId, pointing at a color resource, and leave strokeColor
     * unset.
     */
    private fun FilterColorSetBuilder.configureCream() {
        color(R.string.ymnc_filter_color_cream) {
            bgResId = R.color.ymnc_filter_color_cream
        }
    }

    // Light background, so it gets an outline to stay visible
    private fun FilterColorSetBuilder.configureWhite(
        context: Context,
    ) {
        color(R.string.ymnc_filter_color_white) {
            bgResId = R.color.ymnc_filter_color_white
            // The outline color comes from the ymncSingleLineSecondary theme attribute of the
            // given context, resolved at the moment this block runs.
            strokeColor = context.styledAttrs.getColor(R.attr.ymncSingleLineSecondary)
        }
    }

    /**
     * Black reuses white's outline, read from the same theme attribute, so the two extremes share
     * one border color.
     */
    private fun FilterColorSetBuilder.configureBlack(
        context: Context,
    ) {
        color(R.string.ymnc_filter_color_black) {
            bgResId = R.color.ymnc_filter_color_black
            strokeColor = context.styledAttrs.getColor(R.attr.ymncSingleLineSecondary)
        }
    }

    private fun FilterColorSetBuilder.configurePink() {
        color(R.string.ymnc_filter_color_pink) {
            bgResId = R.color.ymnc_filter_color_pink
        }
    }

    private fun FilterColorSetBuilder.configureFuchsia() {
        color(R.string.ymnc_filter_color_fuchisia) {
            bgResId = R.color.ymnc_filter_color_fuchisia
        }
    }

    private fun FilterColorSetBuilder.configureRed() {
        color(R.string.ymnc_filter_color_red) {
            bgResId = R.color.ymnc_filter_color_red
        }
    }

    private fun FilterColorSetBuilder.configureOrange() {
        color(R.string.ymnc_filter_color_orange) {
            bgResId = R.color.ymnc_filter_color_orange
        }
    }

    private fun FilterColorSetBuilder.configureYellow() {
        color(R.string.ymnc_filter_color_yellow) {
            bgResId = R.color.ymnc_filter_color_yellow
        }
    }

    private fun FilterColorSetBuilder.configureGreen() {
        color(R.string.ymnc_filter_color_green) {
            bgResId = R.color.ymnc_filter_color_green
        }
    }

    private fun FilterColorSetBuilder.configureBlue() {
        color(R.string.ymnc_filter_color_blue) {
            bgResId = R.color.ymnc_filter_color_blue
        }
    }

    private fun FilterColorSetBuilder.configurePurple() {
        color(R.string.ymnc_filter_color_purple) {
            bgResId = R.color.ymnc_filter_color_purple
        }
    }

    /**
     * bgResId here names a drawable, not a color, so this swatch shows an image instead of a
     * single flat color.
     */
    private fun FilterColorSetBuilder.configureMultiple() {
        color(R.string.ymnc_filter_color_multiple) {
            bgResId = R.drawable.ymnc_icon_color_multiple
        }
    }

    private fun FilterColorSetBuilder.configureGold() {
        color(R.string.ymnc_filter_color_gold) {
            bgResId = R.drawable.ymnc_icon_color_gold
        }
    }

    private fun FilterColorSetBuilder.configureSilver() {
        color(R.string.ymnc_filter_color_silver) {
            bgResId = R.drawable.ymnc_icon_color_silver
        }
    }

    private fun FilterColorSetBuilder.configureStripe() {
        color(R.string.ymnc_filter_color_stripe) {
            bgResId = R.drawable.ymnc_icon_color_stripe
        }
    }

    private fun FilterColorSetBuilder.configureDots() {
        color(R.string.ymnc_filter_color_dots) {
            bgResId = R.drawable.ymnc_icon_color_dots
        }
    }

    /**
     * Khaki is declared among the pattern helpers but is a solid color resource. It is called
     * third, between cream and blanched almond.
     */
    private fun FilterColorSetBuilder.configureKhaki() {
        color(R.string.ymnc_filter_color_khaki) {
            bgResId = R.color.ymnc_filter_color_khaki
        }
    }

    private fun FilterColorSetBuilder.configureCow() {
        color(R.string.ymnc_filter_color_cow) {
            bgResId = R.drawable.ymnc_icon_color_cow
        }
    }

    private fun FilterColorSetBuilder.configureZebra() {
        color(R.string.ymnc_filter_color_zebra) {
            bgResId = R.drawable.ymnc_icon_color_zebra
        }
    }

    private fun FilterColorSetBuilder.configureGeometry() {
        color(R.string.ymnc_filter_color_geometry) {
            bgResId = R.drawable.ymnc_icon_color_geometry
        }
    }

    private fun FilterColorSetBuilder.configureCamo() {
        color(R.string.ymnc_filter_color_camo) {
            bgResId = R.drawable.ymnc_icon_color_camo
        }
    }

    private fun FilterColorSetBuilder.configureLeopard() {
        color(R.string.ymnc_filter_color_leopard) {
            bgResId = R.drawable.ymnc_icon_color_leopard
        }
    }

    private fun FilterColorSetBuilder.configureWood() {
        color(R.string.ymnc_filter_color_wood) {
            bgResId = R.drawable.ymnc_icon_color_wood
        }
    }

    private fun FilterColorSetBuilder.configureStone() {
        color(R.string.ymnc_filter_color_stone) {
            bgResId = R.drawable.ymnc_icon_color_stone
        }
    }

    private fun FilterColorSetBuilder.configureDiamond() {
        color(R.string.ymnc_filter_color_diamond) {
            bgResId = R.drawable.ymnc_icon_color_diamond
        }
    }

    private fun FilterColorSetBuilder.configureSnakeskin() {
        color(R.string.ymnc_filter_color_snakeskin) {
            bgResId = R.drawable.ymnc_icon_color_snakeskin
        }
    }

    private fun FilterColorSetBuilder.configureAlligatorskin() {
        color(R.string.ymnc_filter_color_alligatorskin) {
            bgResId = R.drawable.ymnc_icon_color_alligatorskin
        }
    }

    /**
     * Like khaki, this solid color helper sits among the pattern helpers. Its position in the file
     * has no effect; only its call in createColorConfigs registers it.
     */
    private fun FilterColorSetBuilder.configureBlanchedalmond() {
        color(R.string.ymnc_filter_color_blanchedalmond) {
            bgResId = R.color.ymnc_filter_color_blanchedalmond
        }
    }

    private fun FilterColorSetBuilder.configurePlaid() {
        color(R.string.ymnc_filter_color_plaid) {
            bgResId = R.drawable.ymnc_icon_color_plaid
        }
    }

    private fun FilterColorSetBuilder.configureFloral() {
        color(R.string.ymnc_filter_color_floral) {
            bgResId = R.drawable.ymnc_icon_color_floral
        }
    }

    private fun FilterColorSetBuilder.configureFur() {
        color(R.string.ymnc_filter_color_fur) {
            bgResId = R.drawable.ymnc_icon_color_fur
        }
    }

    /**
     * Others is the last call in createColorConfigs and, like the patterns, uses a drawable rather
     * than a color.
     */
    private fun FilterColorSetBuilder.configureOthers() {
        color(R.string.ymnc_filter_color_others) {
            bgResId = R.drawable.ymnc_icon_color_others
        }
    }

    /**
     * Grey and cafe are solid colors declared last in the file, but they are called right after
     * blanched almond and before black.
     */
    private fun FilterColorSetBuilder.configureGrey() {
        color(R.string.ymnc_filter_color_grey) {
            bgResId = R.color.ymnc_filter_color_grey
        }
    }

    /**
     * Cafe uses only a color resource and no stroke, like every solid swatch except white and
     * black.
     */
    private fun FilterColorSetBuilder.configureCafe() {
        color(R.string.ymnc_filter_color_cafe) {
            bgResId = R.color.ymnc_filter_color_cafe
        }
    }
}
