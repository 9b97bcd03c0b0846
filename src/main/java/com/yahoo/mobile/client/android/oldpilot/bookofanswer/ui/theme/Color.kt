/*
 * Defines the app's palette as top-level Compose Color constants, each written as a 0xAARRGGBB
 * number where the first byte is alpha. The three 80 and three 40 constants are the ones Theme.kt
 * passes into its fixed dark and light Material schemes. A numeric suffix after an underscore or
 * at the end of a name tracks the alpha byte, so those constants are translucent.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val Indigo900 = Color(0xFF312E81)
/**
 * Alpha 0x33 is 51 of 255, about 20%, as the suffix says; the same rule gives 0x99 = 153 ≈ 60%,
 * 0x66 = 102 ≈ 40%, 0x4D = 77 ≈ 30% and 0xCC = 204 ≈ 80%.
 */
val Indigo600_20 = Color(0x331D4ED8)
val Blue900 = Color(0xFF1E3A8A)
val Blue200 = Color(0xFFBFDBFE)
val Blue300 = Color(0xFF93C5FD)
val Violet900 = Color(0xFF4C1D95)
val Purple900 = Color(0xFF581C87)
val Purple600 = Color(0xFF9333EA)
val Purple600_60 = Color(0x999333EA)

val Purple400 = Color(0xFFA78BFA)
val Purple300 = Color(0xFFD8B4FE)
val Purple100 = Color(0xFFF3E8FF)
val Purple50 = Color(0xFFFAF5FF)

val PurpleRingStroke = Color(0xFFC4B5FD)

val Amber950 = Color(0xFF451A03)
val Amber900 = Color(0xFF78350F)
val Amber800 = Color(0xFF92400E)
val Amber700 = Color(0xFFB45309)
val Amber500 = Color(0xFFF59E0B)
val Amber500_40 = Color(0x66F59E0B)
val Amber500_60 = Color(0x99F59E0B)
val Amber400 = Color(0xFFFBBF24)
val Amber400_30 = Color(0x4DFBBF24)
val Amber400_80 = Color(0xCCFBBF24)
val Amber200 = Color(0xFFFDE68A)

val ShadowBlack20 = Color(0x33000000)
/**
 * Alpha 0x38 is 56 of 255, about 22%, slightly stronger than ShadowBlack20.
 */
val VignetteBlack22 = Color(0x38000000)
val White80 = Color(0xCCFFFFFF)

val HoloRadialMagenta60 = Color(0x99FF00C8)
val HoloRadialOrange50 = Color(0x80FF9600)
val HoloRadialCyan50 = Color(0x8000FFFF)
val HoloRadialViolet50 = Color(0x809600FF)
val HoloRadialGreen50 = Color(0x8000FF96)
val HoloStripePink80 = Color(0xCCFF0080)
val HoloStripeAmber80 = Color(0xCCFFC800)
val HoloStripeCyan80 = Color(0xCC00FFFF)
val HoloStripeViolet80 = Color(0xCC8000FF)
val HoloStripeGreen80 = Color(0xCC00FF80)

val MysticalGlowPurple30 = Color(0x4DA855F7)

val FlameRed = Color(0xFFDC2626)
val FlameOrange = Color(0xFFF97316)
/**
 * Alias of Amber400 rather than a separate value, so changing Amber400 also changes this flame
 * colour.
 */
val FlameAmber = Amber400
val FlamePaleAmber = Color(0xFFFEF08A)
val FlameCream = Color(0xFFFFFBEB)

val RingBlue = Color(0xFFB3DBFF)
/**
 * Alpha 0x40 is 64 of 255, about 25%, even though the name carries no suffix.
 */
val OrbitBlue = Color(0x4080CCFF)
val RuneBlue = Color(0xB3B3E6FF)

val ParticleCyan = Color(0xFF80E6FF)

val PentagramStroke = Color(0xF2C7FAFF)

val GlowCyan60 = Color(0x9980E6FF)

val GlowStops1 = Color(0xFFCCFFFF)
/**
 * Alias of ParticleCyan, so the middle glow stop follows any change to that particle colour.
 */
val GlowStops2 = ParticleCyan
val GlowStops3 = Color(0xFF4DB3FF)
