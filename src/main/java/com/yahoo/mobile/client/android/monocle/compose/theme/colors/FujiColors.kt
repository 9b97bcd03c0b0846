/*
 * Declares the shared color constants as top-level Compose Color values, each built from a
 * 0xAARRGGBB literal whose first byte is alpha. The constants cover neutral greys, brand and
 * accent hues with mixed variants, translucent overlays, gradient endpoints and filter swatches.
 * Several names are aliases of other constants rather than new literals, so editing a source color
 * also changes every alias that points to it. The auction palettes read their overrides from these
 * values.
 */
package com.yahoo.mobile.client.android.monocle.compose.theme.colors

import androidx.compose.ui.graphics.Color

internal val Black = Color(0xFF000000)

// Fuji color
internal val Midnight = Color(0xFF101518)
/**
 * Apart from the suffixed variants, the greys from Midnight down to White get lighter in
 * declaration order.
 */
internal val Inkwell = Color(0xFF1D2228)
internal val Batcave = Color(0xFF232A31)
internal val Ramones = Color(0xFF2C363F)
internal val Charcoal = Color(0xFF464E56)
internal val Battleship = Color(0xFF5B636A)
internal val Dolphin = Color(0xFF6E7780)
internal val Gandalf = Color(0xFF979EA8)
internal val Bob = Color(0xFFB0B9C1)
internal val Pebble = Color(0xFFC7CDD2)
internal val DirtySeagull = Color(0xFFE0E4E9)
/**
 * Alpha 0x33 is 51/255, about 20 percent, so this one blends with whatever lies beneath it. The
 * other 20Percent constants here have alpha 0xFF and are drawn as solid colors.
 */
internal val DirtySeagull20Percent = Color(0x33E0E4E9)
internal val GreyHair = Color(0xFFF0F3F5)
/**
 * This is fully opaque and darker than GreyHair itself, so it cannot stand in for a lighter grey.
 */
internal val GreyHair50PercentWhite = Color(0xFF979BA7)
internal val Marshmallow = Color(0xFFF5F8FA)
internal val White = Color(0xFFFFFFFF)

/**
 * Like most suffixed colors in this list, it has alpha 0xFF, so the suffix describes a fixed mix
 * rather than transparency.
 */
internal val ShpSub15PercentDark = Color(0xFF31202A)
internal val ShpSub7Percent = Color(0xFFFEF4F7)
internal val ShpSub = Color(0xFFF26591)
internal val Watermelon = Color(0xFFFF4D52)
internal val SoloCup = Color(0xFFEB0F29)
internal val SoloCup10Percent = Color(0xFFFDE7E9)

// Auction page color
internal val Auc10Percent = Color(0xFFFEFBE8)
internal val Auc15Percent = Color(0xFFD9F0EF)
internal val Auction = Color(0xFFFCDA19)
/**
 * These mixed auction yellows are opaque. The light palette uses AuctionInkwell20Percent for the
 * avatar placeholder, and the dark palette uses the DirtySeagull mix.
 */
internal val AuctionInkwell20Percent = Color(0xFFCFB51C)
internal val AuctionDirtySeagull20Percent = Color(0xFFF6DC43)

internal val Mimosa = Color(0xFFFFD333)
internal val Masala7Percent = Color(0xFFFFF7EE)
internal val Masala10Percent = Color(0xFFFFF3E7)
internal val Masala15PercentDark = Color(0xFF342717)
internal val Masala = Color(0xFFFF8B12)

internal val ShpThird = Color(0xFFC0821F)
internal val ShpThird20Percent = Color(0xFFF2E6D2)
internal val ShpThird20PercentDark = Color(0xFF332B19)

internal val Spirulina = Color(0xFF00A0AC)
internal val AucSub = Color(0xFF3ABFBA)
internal val AucSubInkwell20Percent = Color(0xFF339E9C)
internal val AucSubDirtySeagull20Percent = Color(0xFF5BC6C3)
internal val AucSubBlack80Percent = Color(0xFF0B2625)

internal val Sky = Color(0xFF12A9FF)
internal val SkyDirtySeagull20Percent = Color(0xFF3BB4FA)
internal val SkyInkwell20Percent = Color(0xFF148ED4)

internal val Smurfette = Color(0xFF188FFF)
internal val SmurfetteInkwell20Percent = Color(0xFF1979D4)

internal val StrText = Color(0xFF0079D0)

internal val Dory = Color(0xFF0F69FF)
internal val Starfish10Percent = Color(0xFFF1EEFF)
internal val Starfish20Percent = Color(0xFFE4DEFF)
internal val Starfish = Color(0xFF7759FF)
internal val StarfishInkwell20Percent = Color(0xFF654ED4)

internal val Thanos = Color(0xFF907CFF)
internal val ThanosInkwell20Percent = Color(0xFF7869D4)
internal val ThanosDirtySeagull20Percent = Color(0xFFA090FA)
internal val ThanosBlack80Percent = Color(0xFF1C1833)

/**
 * Alpha 0x66 is 102/255, which gives black at 40 percent opacity.
 */
internal val Black40Percent = Color(0x66000000)
/**
 * Alpha 0x4D is 77/255, about 30 percent white.
 */
internal val White30Percent = Color(0x4DFFFFFF)

/**
 * Opaque pure red, with all of its alpha and red bits set and no green or blue.
 */
internal val Undefined = Color(0xFFFF0000)

// Gradient
internal val ShpGradientStart = Starfish
/**
 * Both gradient ends are aliases, so changing Starfish or ShpSub also recolors this gradient.
 */
internal val ShpGradientEnd = ShpSub

internal val AucGradientStart = Auction
/**
 * Unlike its start, the auction gradient end is its own literal, so changing Auction leaves the
 * end untouched.
 */
internal val AucGradientEnd = Color(0xFFFFE762)

/**
 * Alpha 0x26 is 38/255, about 15 percent black.
 */
internal val RestrictedMask = Color(0x26000000)

/**
 * The filter swatches are opaque. White and Other are aliases of White and DirtySeagull, so they
 * follow any change to those greys.
 */
internal val FilterColorWhite = White
internal val FilterColorCream = Color(0xFFF0EBC0)
internal val FilterColorKhaki = Color(0xFFCABF99)
internal val FilterColorBlanchedAlmond = Color(0xFFD6B7A0)
internal val FilterColorGrey = Color(0xFF898989)
internal val FilterColorCafe = Color(0xFF572F00)
internal val FilterColorBlack = Color(0xFF1A1A1A)
internal val FilterColorPink = Color(0xFFEF84B4)
internal val FilterColorFuchsia = Color(0xFFFF007F)
internal val FilterColorRed = Color(0xFFBA0000)
internal val FilterColorPurple = Color(0xFF552190)
internal val FilterColorOrange = Color(0xFFFB8C00)
internal val FilterColorYellow = Color(0xFFFCCA00)
internal val FilterColorGreen = Color(0xFF48AE00)
internal val FilterColorBlue = Color(0xFF1550CB)
internal val FilterColorOther = DirtySeagull
