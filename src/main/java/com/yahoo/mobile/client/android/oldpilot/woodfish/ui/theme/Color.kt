/*
 * Defines the fixed colors for the app's Compose theme; each is fully opaque because its alpha
 * byte is FF.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme

import androidx.compose.ui.graphics.Color

/** 木鱼主题色：檀木棕与金色 */
val WoodBrown = Color(0xFF8B5A2B)
val WoodBrownLight = Color(0xFFD2A679)
val Gold = Color(0xFFC9A227)
val Cream = Color(0xFFFFF8EE)
val CreamVariant = Color(0xFFF3E6D3)
val Ink = Color(0xFF1C1B1A)
val InkVariant = Color(0xFF2C2724)

/** 功德文字颜色（浅色/深色主题） */
val meritTextColorLight = Color(0xFF8B5A2B)
/**
 * The light-theme merit text color above has the same value as WoodBrown.
 */
val meritTextColorDark = Color(0xFFE8C872)
