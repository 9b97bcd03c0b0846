package com.evnolin.mobile.acookieprovider

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * The device's B cookie id (BID), derived from the Android id: the first 64 bits of its MD5
 * digest, written as 13 base32 digits (0-9, a-v), five bits each, the first digit holding the
 * top four bits.
 */
internal object LegacyBCookie {
    private const val BASE32 = "0123456789abcdefghijklmnopqrstuv"

    @SuppressLint("HardwareIds")
    fun createBCookie(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray(Charsets.UTF_8))
        var id = 0L
        for (i in 0 until 8) {
            id = id shl 8 or (digest[i].toLong() and 0xff)
        }
        val builder = StringBuilder()
        for (i in 12 downTo 0) {
            builder.append(BASE32[((id ushr (i * 5)) and 0x1f).toInt()])
        }
        return builder.toString()
    }
}
