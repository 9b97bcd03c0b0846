package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.oldpilot.woodfish.R

/**
 * Displays back arrow icon.
 *
 * Content description is set to the navigation "back" string.
 *
 * Tint is Unspecified, so the drawable is drawn without tinting.
 */
@Composable
fun homeBackArrowIcon() {
    // Drawn at 24dp, larger than the 20dp settings gear beside it; an unspecified tint keeps the
    // drawable's own colours instead of the theme content colour.
    Icon(
        painter = painterResource(R.drawable.woodfish_vt_ic_back_arrow),
        contentDescription = stringResource(R.string.woodfish_nav_back),
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified,
    )
}

/**
 * Displays settings gear icon.
 *
 * Content description is set to the navigation "settings" string.
 *
 * Tint is Unspecified, so the drawable is drawn without tinting.
 */
@Composable
fun homeSettingsIcon() {
    // The gear is 20dp, smaller than the back arrow; its content description makes it readable to
    // screen readers as the settings action.
    Icon(
        painter = painterResource(R.drawable.woodfish_vt_ic_settings_gear),
        contentDescription = stringResource(R.string.woodfish_nav_settings),
        modifier = Modifier.size(20.dp),
        tint = Color.Unspecified,
    )
}
