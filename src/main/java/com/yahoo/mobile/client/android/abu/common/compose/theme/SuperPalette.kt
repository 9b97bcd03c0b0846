/*
 * Fixed named colours for the Compose theme. Each value is a 32-bit ARGB literal, with the top
 * byte as alpha. Entries with an Alpha suffix keep the same RGB as their base entry but use
 * partial alpha, so batcaveAlpha90 matches batcave apart from that byte. All other entries are
 * fully opaque.
 */
package com.yahoo.mobile.client.android.abu.common.compose.theme

import androidx.compose.ui.graphics.Color

object SuperPalette {
  val white = Color(0xFFFFFFFF)
  val black = Color(0xFF000000)

  val batcave = Color(0xFF232A31)
  val batcaveAlpha90 = Color(0xE6232A31)
  val malibu = Color(0xFFFF0080)
  val midnight = Color(0xFF101518)
  val charcoal = Color(0xFF464E56)
  val sky = Color(0xFF12A9FF)
  val masala = Color(0xFFFF8B12)
  val hendrix = Color(0xFFF8F4FF)
  val lemonChiffon = Color(0xFFFFF9D3)
  val bob = Color(0xFFB0B9C1)
  val starfish = Color(0xFF7759FF)
  val bonsai = Color(0xFF008751)
  val rushbuy = Color(0xFFFFCBB7)
  val dolphin = Color(0xFF6E7780)
  val minosa = Color(0xFFFFD333)
  val turmeric = Color(0xFFFFA700)
  val coupon = Color(0xFFFFF0D2)
  val battleship = Color(0xFF5B636A)
  val inkwell = Color(0xFF1D2228)
  val greyHair = Color(0xFFF0F3F5)
  val thanos = Color(0xFF907CFF)

  val pebble = Color(0xFFC7CDD2)
  val soloCup = Color(0xFFEB0F29)
  val turmericAlpha10 = Color(0x1AFFA700)
  val dirtySeagull = Color(0xFFE0E4E9)
  val gandalf = Color(0xFF979EA8)
  val marshmallow = Color(0xFFF5F8FA)

  val dory = Color(0xFF0F69FF)
  val mulah = Color(0xFF1AC567)
  val ramones = Color(0xFF2C363F)

  val swedishFish = Color(0xFFFF333A)
  val starfishAlpha10 = Color(0x1A7759FF)
  val starfishAlpha30 = Color(0x4C7759FF)
  val carrotJuice = Color(0xFFFF520D)
}
