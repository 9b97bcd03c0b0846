package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Lists the colour roles for text, surfaces, interactive elements and borders that both palette
 * objects implement, so composables can switch palettes through currentAppColorTheme.
 */
interface SalaryStealerColorTheme {
    // Text
    val primaryText: Color
    val secondaryText: Color
    val hintText: Color
    val link: Color

    // Surface
    val background: Color
    val surface: Color

    // Interactive
    val primary: Color
    val onPrimary: Color

    // Borders
    val focusedBorder: Color
    val unfocusedBorder: Color
}
