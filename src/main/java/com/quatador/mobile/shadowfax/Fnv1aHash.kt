package com.quatador.mobile.shadowfax

import kotlin.jvm.JvmStatic

/**
 * FNV-1a 64-bit: xor each char in, then multiply by the prime, with all arithmetic wrapping on
 * Long.
 */
internal object Fnv1aHash {
    /**
     * Parameter Values
     */
    // 0xcbf29ce484222325 as a signed long
    private const val FNV_64_INIT = -3750763034362895579L
    /**
     * The 64-bit FNV prime, 2^40 + 0x1b3.
     */
    private const val FNV_64_PRIME = 0x100000001b3L
    /**
     * All bits set, so the and is a no-op; Long multiplication already wraps mod 2^64.
     */
    private const val LONG_MASK = -1L

    /**
     * FNV-1a 64-bit hash
     * @param input
     * @return the hash as a 16-digit hex string
     */
    @JvmStatic
    fun hash64(input: String): String {
        var h = FNV_64_INIT
        val len = input.length
        for (i in 0 until len) {
            // Uses the full UTF-16 code unit, not UTF-8 bytes, so non-ASCII text hashes
            // differently from byte-based FNV.
            h = h xor input[i].code.toLong()
            h *= FNV_64_PRIME
            h = h and LONG_MASK
        }
        // %016x prints the signed Long as unsigned hex, zero padded to 16 digits; the empty string
        // gives cbf29ce484222325.
        return String.format("%016x", h)
    }
}
