/*
 * Defines a shared palette of named Compose colors as top-level constants. Each is packed as a
 * 0xAARRGGBB Long, and its ff alpha byte makes it fully opaque. The values are fixed, so theme
 * code can reference them directly.
 */
package com.yahoo.mobile.client.android.mbox.compose.theme.colors

import androidx.compose.ui.graphics.Color

/* Base colors */

public val White: Color = Color(0xffffffff)
/**
 * From Marshmallow to Midnight, the neutrals get darker at each step, and all of them fall between
 * White and Black.
 */
public val Marshmallow: Color = Color(0xfff5f8fa)
public val GrayHair: Color = Color(0xfff0f3f5)
public val DirtySeagull: Color = Color(0xffe0e4e9)
public val Pebble: Color = Color(0xffc7cdd2)
public val Bob: Color = Color(0xffb0b9c1)
public val Gandalf: Color = Color(0xff979ea8)
public val Shark: Color = Color(0xff828a93)
public val Dolphin: Color = Color(0xff6e7780)
public val Battleship: Color = Color(0xff5b636a)
public val Charcoal: Color = Color(0xff464e56)
public val Ramones: Color = Color(0xff2c363f)
public val Batcave: Color = Color(0xff232a31)
public val Inkwell: Color = Color(0xff1d2228)
public val Midnight: Color = Color(0xff101518)
public val Black: Color = Color(0xff000000)
/**
 * Reds running into pinks and magentas.
 */
public val Watermelon: Color = Color(0xffff5257)
public val SwedishFish: Color = Color(0xffff333a)
public val SoloCup: Color = Color(0xffeb0f29)
public val Barbie: Color = Color(0xfff80e5d)
public val Malibu: Color = Color(0xffff0080)
public val Barney: Color = Color(0xffcc008c)
/**
 * Yellows shading to orange. The red channel stays at ff while the green channel falls from de in
 * Canary to 52 in CarrotJuice.
 */
public val Canary: Color = Color(0xffffde00)
public val Mimosa: Color = Color(0xffffd333)
public val Turmeric: Color = Color(0xffffa700)
public val Masala: Color = Color(0xffff8b12)
public val Cheetos: Color = Color(0xffff6e0c)
public val CarrotJuice: Color = Color(0xffff520d)
/**
 * Greens, followed by the teals Spirulina and SeaFoam.
 */
public val Playdoh: Color = Color(0xff21d87d)
public val Kiwi: Color = Color(0xff00d15e)
public val Mulah: Color = Color(0xff1ac567)
public val NinjaTurtle: Color = Color(0xff00ab5e)
public val Bonsai: Color = Color(0xff00873c)
public val Spirulina: Color = Color(0xff009c94)
public val SeaFoam: Color = Color(0xff11d3cd)
/**
 * Blues, from the light Peeps to the deep Cobalt.
 */
public val Peeps: Color = Color(0xff7dcbff)
public val Sky: Color = Color(0xff12a9ff)
public val Smurfette: Color = Color(0xff188fff)
public val Dory: Color = Color(0xff0f69ff)
public val Cobalt: Color = Color(0xff003abc)
/**
 * Violets and purples. Hendrix is a near-white tint, and Sapphire is the darkest.
 */
public val Blurple: Color = Color(0xff5d5eff)
public val Hendrix: Color = Color(0xfff8f4ff)
public val Thanos: Color = Color(0xff907cff)
public val Starfish: Color = Color(0xff7759ff)
public val HulkPants: Color = Color(0xff7e1fff)
public val GrapeJelly: Color = Color(0xff6001d2)
public val Malbec: Color = Color(0xff39007d)
public val Sapphire: Color = Color(0xff2f0060)
