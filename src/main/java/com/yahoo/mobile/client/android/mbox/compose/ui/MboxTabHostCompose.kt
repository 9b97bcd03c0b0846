package com.yahoo.mobile.client.android.mbox.compose.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme

// Snackbar using the theme's snackbar colors; the action color follows dark/light mode
private val themedSnackbar: @Composable (data: SnackbarData) -> Unit = { data: SnackbarData ->
    val containerColor: Color = MboxCustomTheme.snackbar.containerColor
    val contentColor: Color = MboxCustomTheme.snackbar.contentColor
    val actionColor: Color
    if (MboxCustomTheme.isDarkMode) {
        // In dark mode the container is light, so the regular primary color is used for the
        // action.
        actionColor = MaterialTheme.colorScheme.primary
    } else {
        // In light mode the container is dark, and Material's inversePrimary is the primary
        // variant intended for such inverted surfaces.
        actionColor = MaterialTheme.colorScheme.inversePrimary
    }
    Snackbar(
        snackbarData = data,
        containerColor = containerColor,
        contentColor = contentColor,
        actionColor = actionColor,
    )
}
