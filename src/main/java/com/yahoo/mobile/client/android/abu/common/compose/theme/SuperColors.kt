package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colour roles of the common composables, one per slot of the palettes in Color.kt, in the
 * order those positional palettes fill them. The names are the roles that composables read through
 * SuperTheme.colors; a slot named slotN is filled by the palettes but read by no composable.
 * The pure colours are the palette's own and stay the same in light and dark themes.
 */
@Immutable
data class SuperColors(
    val brand: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textSecondaryAlt: Color,
    val slot6: Color,
    val textInverted: Color,
    val textLink: Color,
    val textPrice: Color,
    val slot10: Color,
    val backgroundLevel1: Color,
    val backgroundLevel2: Color,
    val backgroundLevel3: Color,
    val backgroundLevel4: Color,
    val calloutAreaGrey: Color,
    val embedPanelBg: Color,
    val slot17: Color,
    val reminderCountdown: Color,
    val slot19: Color,
    val reminderMemory: Color,
    val placeholder: Color,
    val blueHighlight: Color,
    val slot23: Color,
    val fallback: Color,
    val slot25: Color,
    val tabUnderlineIndicator: Color,
    val slot27: Color,
    val redHighlight: Color,
    val slot29: Color,
    val liveCountdownBg: Color,
    val slot31: Color,
    val iconTertiaryAlt: Color,
    val slot33: Color,
    val slot34: Color,
    val slot35: Color,
    val singleLinePrimary: Color,
    val singleLineSecondary: Color,
    val slot38: Color,
    val slot39: Color,
    val iconPrimary: Color,
    val iconSecondary: Color,
    val iconTertiary: Color,
    val singleLineDeco: Color,
    val iconInverted: Color,
    val iconHighlight: Color,
    val slot46: Color,
    val slot47: Color,
    val buttonPrimary1BgDisabled: Color,
    val buttonPrimary1TextDisabled: Color,
    val buttonPrimary1TextActive: Color,
    val buttonPrimary1BgActive: Color,
    val buttonSecondary1BorderActive: Color,
    val buttonSecondary1TextActive: Color,
    val buttonSecondary1BorderDisabled: Color,
    val buttonSecondary1TextDisabled: Color,
    val slot56: Color,
    val slot57: Color,
    val slot58: Color,
    val slot59: Color,
    val slot60: Color,
    val slot61: Color,
    val slot62: Color,
    val slot63: Color,
    val slot64: Color,
    val slot65: Color,
    val slot66: Color,
    val slot67: Color,
    val slot68: Color,
    val slot69: Color,
    val slot70: Color,
    val slot71: Color,
    val slot72: Color,
    val slot73: Color,
    val slot74: Color,
    val slot75: Color,
    val greenNormal: Color,
    val slot77: Color,
    val redNormal: Color,
    val slot79: Color,
    val publisherSpaceHeaderBgColor: Color,
    val recommendSpaceHeaderBgColor: Color,
) {
    val pureWhite: Color get() = SuperPalette.white
    val pureBatcave: Color get() = SuperPalette.batcave
    val pureStarfish: Color get() = SuperPalette.starfish
    val pureDirtySeagull: Color get() = SuperPalette.dirtySeagull
    val pureThanos: Color get() = SuperPalette.thanos
    val pureDolphin: Color get() = SuperPalette.dolphin
    val pureMidnight: Color get() = SuperPalette.midnight
    val pureSoloCup: Color get() = SuperPalette.soloCup
}
