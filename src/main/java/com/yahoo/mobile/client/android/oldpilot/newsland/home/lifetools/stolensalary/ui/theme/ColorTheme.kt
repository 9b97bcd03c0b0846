/*
 * Chooses the dark or light salary palette from the system dark-mode setting, which is read during
 * composition.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

@Composable
fun currentAppColorTheme(): SalaryStealerColorTheme {
    return if (isSystemInDarkTheme()) {
        SalaryStealerDarkColorTheme
    } else {
        SalaryStealerLightColorTheme
    }
}
