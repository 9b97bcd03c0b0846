/*
 * Holds the color and style values that views use in skin mode. Each config pairs one value set
 * for the default state with one for the scrolled state, and all colors are packed ARGB ints as
 * marked by ColorInt. Because the class is sealed, a when over SkinConfig can cover every kind
 * without an else branch.
 */
package com.yahoo.mobile.client.android.abu.common.skin

import androidx.annotation.ColorInt

/**
 * Sealed class definition of different view type config under skin mode
 * */
sealed class SkinConfig {

    /**
     * Data classes compare by value, so two configs built from the same colors are equal.
     */
    data class TabConfig(val defaultColor: TabColor, val scrolledColor: TabColor) : SkinConfig() {

        /**
         * Background, border and text each have a pair of colors, one for the on state and one for
         * the off state.
         */
        data class TabColor(
            @param:ColorInt val tabBgOnStateColor: Int,
            @param:ColorInt val tabBgOffStateColor: Int,
            @param:ColorInt val tabBorderOnStateColor: Int,
            @param:ColorInt val tabBorderOffStateColor: Int,
            @param:ColorInt val tabTextOnStateColor: Int,
            @param:ColorInt val tabTextOffStateColor: Int
        )
    }

    data class MaskConfig(val defaultColor: MaskColor, val scrolledColor: MaskColor) : SkinConfig() {

        data class MaskColor(@param:ColorInt val maskBgColor: Int)
    }

    data class TitleConfig(val defaultColor: TitleColor, val scrolledColor: TitleColor) : SkinConfig() {

        data class TitleColor(@param:ColorInt val titleColor: Int)
    }

    data class AvatarConfig(val defaultColor: AvatarColor, val scrolledColor: AvatarColor) : SkinConfig() {

        data class AvatarColor(@param:ColorInt val avatarBorderColor: Int)
    }

    data class HeaderIconConfig(val defaultColor: HeaderIconColor, val scrolledColor: HeaderIconColor) : SkinConfig() {

        data class HeaderIconColor(@param:ColorInt val headerIconColor: Int)
    }

    /**
     * Unlike the others, this one holds styles rather than plain colors, and its scrolled field is
     * named scrollStyle.
     */
    data class HeaderMboxEntryConfig(val defaultStyle: MboxEntryStyle, val scrollStyle: MboxEntryStyle) : SkinConfig() {

        /**
         * Implements SkinStyleView.Style, so it can be passed wherever that interface is expected.
         * It adds a Lottie file name plus icon and text colors for the normal and notify cases.
         */
        data class MboxEntryStyle(
            val lottieFileName: String,
            @param:ColorInt val borderColor: Int,
            @param:ColorInt val iconNormalColor: Int,
            @param:ColorInt val textNormalColor: Int,
            @param:ColorInt val iconNotifyColor: Int,
            @param:ColorInt val textNotifyColor: Int,
        ) : SkinStyleView.Style
    }

    /**
     * Covers icon, text, border and background colors for the search bar.
     */
    data class SearchBarConfig(val defaultColor: SearchBarColor, val scrolledColor: SearchBarColor) :
        SkinConfig() {

        data class SearchBarColor(
            @param:ColorInt val searchIconColor: Int,
            @param:ColorInt val searchTextColor: Int,
            @param:ColorInt val searchBorderColor: Int,
            @param:ColorInt val searchBgColor: Int
        )
    }

    data class TabPreferenceEntryConfig(val defaultColor: TabPreferenceEntryColor, val scrolledColor: TabPreferenceEntryColor) : SkinConfig() {

        data class TabPreferenceEntryColor(
            @param:ColorInt val tabBgColor: Int,
            @param:ColorInt val tabBorderColor: Int,
            @param:ColorInt val tabIconColor: Int
        )
    }

}
