/*
 * Holds a fixed palette of Compose colors as named constants in one internal object, split into a
 * grayscale run and a hue spectrum. Every value has alpha FF, so each color is fully opaque.
 */
package com.yahoo.mobile.client.android.libs.mango.compose.theme.colors

import androidx.compose.ui.graphics.Color

internal object MangoColors {
    // grayscale color spectrum
    val White = Color(0xFFFFFFFF)
    /**
     * Each literal is a Long in ARGB order, so 0xFFF5F8FA reads as alpha FF, red F5, green F8,
     * blue FA. The grays run from White down to Black with every channel falling, and most have
     * blue slightly above red.
     */
    val Marshmallow = Color(0xFFF5F8FA)
    val GrayHair = Color(0xFFF0F3F5)
    val DirtySeagull = Color(0xFFE0E4E9)
    val Pebble = Color(0xFFC7CDD2)
    val Bob = Color(0xFFB0B9C1)
    val Gandalf = Color(0xFF979EA8)
    val Shark = Color(0xFF828A93)
    val Dolphin = Color(0xFF6E7780)
    val Battleship = Color(0xFF5B636A)
    val Charcoal = Color(0xFF464E56)
    val Ramones = Color(0xFF2C363F)
    val Batcave = Color(0xFF232A31)
    val Inkwell = Color(0xFF1D2228)
    val Midnight = Color(0xFF101518)
    val Black = Color(0xFF000000)

    // color spectrum
    val Watermelon = Color(0xFFFF5257)
    val SwedishFish = Color(0xFFFF333A)
    val SoloCup = Color(0xFFEB0F29)
    val Barbie = Color(0xFFF80E5D)
    val Malibu = Color(0xFFFF0080)
    val Barney = Color(0xFFCC008C)
    val Canary = Color(0xFFFFDE00)
    val Mimosa = Color(0xFFFFD333)
    val Turmeric = Color(0xFFFFA700)
    val Masala = Color(0xFFFF8B12)
    val Cheetos = Color(0xFFFF6E0C)
    val CarrotJuice = Color(0xFFFF520D)
    val Playdoh = Color(0xFF21D87D)
    val Kiwi = Color(0xFF00D15E)
    val Mulah = Color(0xFF1AC567)
    val NinjaTurtle = Color(0xFF00AB5E)
    val Bonsai = Color(0xFF00873C)
    val Spirulina = Color(0xFF009C94)
    val SeaFoam = Color(0xFF11D3CD)
    val Peeps = Color(0xFF7DCBFF)
    val Sky = Color(0xFF12A9FF)
    val Smurfette = Color(0xFF188FFF)
    val Azure = Color(0xFF0078FF)
    val Dory = Color(0xFF0F69FF)
    val Cobalt = Color(0xFF003ABC)
    val Blurple = Color(0xFF5D5EFF)
    /**
     * Hendrix is a near-white tint placed among the purples, so its place in the list does not
     * follow its lightness.
     */
    val Hendrix = Color(0xFFF8F4FF)
    val Thanos = Color(0xFF907CFF)
    val Starfish = Color(0xFF7759FF)
    val HulkPants = Color(0xFF7E1FFF)
    val GrapeJelly = Color(0xFF6001D2)
    val Malbec = Color(0xFF39007D)
    val Sapphire = Color(0xFF2F0060)
}
