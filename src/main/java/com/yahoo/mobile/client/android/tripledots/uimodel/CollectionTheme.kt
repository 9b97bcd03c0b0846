/*
 * Maps theme id strings to collection layout resources, with one layout for each theme.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.tripledots.R

enum class CollectionTheme(val themeId: String, @LayoutRes val layoutId: Int) {
    THEME_1("1", R.layout.tds_view_collection_type1),
    THEME_2("2", R.layout.tds_view_collection_type2),
    THEME_3("3", R.layout.tds_view_collection_type3),
    THEME_4("4", R.layout.tds_view_collection_type4),
    THEME_5("5", R.layout.tds_view_collection_type5),
    THEME_6("6", R.layout.tds_view_collection_type6),
    THEME_7("7", R.layout.tds_view_collection_type7),
    THEME_8("8", R.layout.tds_view_collection_type8);

    companion object {
        /**
         * Matches themeId exactly, so fromThemeId("3") gives THEME_3, while null or an unknown id
         * such as "9" falls back to THEME_1.
         */
        fun fromThemeId(themeId: String?) = enumValues<CollectionTheme>().firstOrNull { it.themeId == themeId } ?: THEME_1
    }
}
