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
fun settingsBackArrowIcon() {
    // Same drawable, description and 24dp size as the home back arrow, so both screens show an
    // identical back control.
    Icon(
        painter = painterResource(R.drawable.woodfish_vt_ic_back_arrow),
        contentDescription = stringResource(R.string.woodfish_nav_back),
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified,
    )
}
