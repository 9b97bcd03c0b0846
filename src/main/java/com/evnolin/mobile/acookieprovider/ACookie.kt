/*
 * Builds one A cookie value. Construction fills a 16-byte random temporary id and records the
 * creation time in seconds. When a bid is required and a context is given, it also decodes the
 * legacy bcookie from base32 into an 8-byte little-endian bid. serialize() passes the object to
 * ACookieSerializer and returns the bytes as URL-safe Base64 behind a "d=" prefix.
 */
package com.evnolin.mobile.acookieprovider

import android.content.Context
import android.util.Base64
import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom

@OpenForTesting
class ACookie internal constructor(
    val context: Context? = null,
    requireBID: Boolean = false
) {

    internal var flags: Byte = 0x12

    internal val creationTime: Long = System.currentTimeMillis() / 1000

    internal val tempId = ByteArray(16)

    internal var bid: ByteArray? = null

    internal val version: Int
        get() = 0

    init {
        secureRandom.nextBytes(tempId)
        if (requireBID && context != null) {
            val bcookie = LegacyBCookie.createBCookie(context)
            val bcookieBuffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            var result = 0L
            bcookie?.let {
                if (it.isNotEmpty()) {
                    val len = it.length

                    // Each character adds five bits to the right of the running value, so "1a"
                    // decodes as 1, then (1 shl 5) or 10 = 42. Past twelve characters the earliest
                    // bits shift out of the Long. A character outside the base32 alphabet throws
                    // from the constructor.
                    result = decodeBase32Char(it[0]).code.toLong()
                    var i = 1
                    while (i < len) {
                        result = result shl 5 or decodeBase32Char(it[i]).code.toLong()
                        i++
                    }
                }
            }
            bcookieBuffer.putLong(result)
            bid = bcookieBuffer.array()
        }
    }

    internal fun serialize(): String {
        val bytes = ACookieSerializer.serialize(this)
        return "d=" + Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    }
    companion object {
        private val secureRandom = SecureRandom()

        /**
         * Maps 'a'..'v' and 'A'..'V' to 10..31 and '0'..'9' to 0..9, returned as the Char with
         * that code.
         */
        private fun decodeBase32Char(c: Char): Char {
            return when {
                c.code in 97..118 -> {
                    val decodedValue = c.code - 87
                    decodedValue.toChar()
                }
                c.code in 65..86 -> {
                    val decodedValue = c.code - 55
                    decodedValue.toChar()
                }
                c in '0'..'9' -> {
                    val decodedValue = c.code - 48
                    decodedValue.toChar()
                }
                else -> throw IllegalArgumentException(
                    "decode32: bad base32 char 0x" + Integer.toHexString(
                        c.code
                    )
                )
            }
        }
    }
}
