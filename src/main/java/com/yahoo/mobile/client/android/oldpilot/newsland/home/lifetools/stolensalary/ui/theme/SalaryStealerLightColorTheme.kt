package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Light palette that uses white surfaces with a near-black primary, and a separate blue for
 * focused borders and links.
 */
object SalaryStealerLightColorTheme : SalaryStealerColorTheme {

    // Text
    override val primaryText = Color(0xFF212529)
    override val secondaryText = Color(0xFF6E7780)
    override val hintText = Color(0xFFB0B3B8)

    // Surface
    override val background = Color.White
    override val surface = Color.White

    // Interactive
    override val primary = Color(0xFF212529)
    override val onPrimary = Color.White

    // Borders
    override val focusedBorder = Color(0xFF2979FF)
    override val unfocusedBorder = Color(0xFFB0B3B8)

    /**
     * Same value as focusedBorder, but written as its own literal, so changing one does not change
     * the other.
     */
    override val link = Color(0xFF2979FF)
}
