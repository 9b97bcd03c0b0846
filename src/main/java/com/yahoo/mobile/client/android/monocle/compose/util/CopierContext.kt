/*
 * Holds the primary color as one immutable value with structural equality.
 */
package com.yahoo.mobile.client.android.monocle.compose.util

import androidx.compose.ui.graphics.Color

internal data class CopierContext (
    val primaryColor: Color,
)
