/*
 * Dark palette whose primary action colour, focused border and link colour all share one blue.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme

import androidx.compose.ui.graphics.Color

object SalaryStealerDarkColorTheme : SalaryStealerColorTheme {

    private val SpecBlue = Color(0xFF2A8CFF)

    // Text
    override val primaryText = Color(0xFFE6E6E6)
    override val secondaryText = Color(0xFFBBBBBB)
    override val hintText = Color(0xFFBBBBBB)

    // Surface
    override val background = Color(0xFF1A1F24)
    override val surface = Color(0xFF1A1F24)

    // Interactive
    override val primary = SpecBlue
    override val onPrimary = Color(0xFF000B1D)

    // Borders
    override val focusedBorder = primary

    /**
     * Must stay below focusedBorder, because object properties initialise from top to bottom.
     */
    override val link = focusedBorder

    override val unfocusedBorder = Color(0xFF4D5359)
}
