/*
 * Holds one horizontal padding; the constructor is private, so outside code cannot create
 * instances directly.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.ui.unit.Dp

data class CompoundButtonConfig private constructor(
    val horizontalPadding: Dp,
)
