/*
 * Hashes a string with 64-bit FNV-1a and returns 16 zero-padded lowercase hex digits.
 */
package com.quatador.mobile.privacy

@InternalPrivacyApi
object Fnv1aHash {
    private const val FNV_OFFSET_64 = -0x340d631b7bdddcdbL
    private const val FNV_PRIME_64 = 0x100000001b3L

    /**
     * Implements the 64-bit FNV-1a hash algorithm.
     */
    @JvmStatic
    fun hash64(input: String): String {
        var hash = FNV_OFFSET_64
        for (byte in input) {
            // Mixes in each UTF-16 char code rather than each byte; the multiplication wraps
            // modulo 2^64.
            hash = hash xor byte.code.toLong()
            hash *= FNV_PRIME_64
        }
        return "%016x".format(hash)
    }
}
