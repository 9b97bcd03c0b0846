/*
 * Groups Compose Color values into one immutable value, one property per named UI role: background
 * levels, time chip fills and borders, text, primary and secondary button states, icons,
 * highlights, line colors, bike station states and current location.
 */
package com.yahoo.mobile.client.android.traffic.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * No parameter has a default, so each palette must pass every color; as a data class, two palettes
 * with equal colors compare equal, and copy can derive a variant that overrides only a few roles.
 */
data class BusColor(

    val background_level_1: Color,
    val background_level_2: Color,
    val background_level_3: Color,
    val background_level_4: Color,
    val background_placeholder: Color,
    val info_area_gray: Color,
    val underline_tab_indicator: Color,
    val time_normal_bg: Color,
    val time_normal_border: Color,
    val time_highlight_bg: Color,
    val time_highlight_secondary_bg: Color,
    val train_default: Color,


    val text_primary: Color,
    val text_secondary: Color,
    val text_tertiary: Color,
    val text_inverted: Color,
    val link_active: Color,
    val text_placeholder: Color,


    val primary_button_bg_active: Color,
    val primary_button_text_active: Color,
    val primary_button_bg_disabled: Color,
    val primary_button_text_disabled: Color,
    val secondary_button_1_border_active: Color,
    val secondary_button_1_text_active: Color,
    val secondary_button_1_border_disabled: Color,
    val secondary_button_1_text_disabled: Color,


    val icon_primary: Color,
    val icon_secondary: Color,
    val icon_tertiary: Color,
    val icon_inverted: Color,
    val icon_highlight: Color,

    val red_highlight: Color,
    val gray_highlight: Color,

    val single_line_primary : Color,
    val single_line_secondary : Color,

    val pure_white: Color,
    val bike_station_occupied: Color,
    val bike_station_free: Color,
    val bike_station_disabled_bg: Color,
    val bike_station_disabled_text: Color,
    val current_location: Color
)
