package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed yellow accent and its matching text colour, used regardless of theme.
 */
object SpecialColors {
    val yellow = Color(0xFFFFE977)
    val yellowOnText = Color(0xFF1A1A00)
}
