/*
 * Shared base-size and breathing parameters that divination-symbol configurations such as
 * RuneCircleConfig implement.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

interface DivinationSymbolConfig {
    val baseRadiusDivisor: Float
    val breatheSpeed: Float
    val breatheAmplitude: Float
}
