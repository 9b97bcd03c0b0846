/*
 * Packs a channel's memo flag and color tags into one Int bit mask, unpacks the color bits back
 * into tags, and maps list filters to the bit they test. Bit 0 means a non-empty memo and bits 8
 * to 11 hold red, yellow, blue and green. calculateUserAttributes builds the mask,
 * parseUserAttributes reads only the color bits, and toUserAttribute picks a single bit per
 * filter.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag

internal object JuikerUserAttributeUtils {
    const val USER_ATTR_HAS_MEMO = 1 shl 0
    const val USER_ATTR_COLOR_RED = 1 shl 8
    const val USER_ATTR_COLOR_YELLOW = 1 shl 9
    const val USER_ATTR_COLOR_BLUE = 1 shl 10
    const val USER_ATTR_COLOR_GREEN = 1 shl 11

    private const val USER_ATTR_COLOR_BITS_SHIFT = 8

    /**
     * Tags are OR-ed in, so a repeated tag sets its bit once. A null tag list with a null or empty
     * memo gives 0. Example: memo "x" with [RED, BLUE] gives 1 or 256 or 1024 = 1281.
     */
    fun calculateUserAttributes(tags: List<TDSChannelTag>?, memo: String?): Int {
        var attributes = 0
        attributes = attributes or if (memo.isNullOrEmpty()) 0 else USER_ATTR_HAS_MEMO
        tags?.forEach {
            when (it) {
                TDSChannelTag.RED -> {
                    attributes = attributes or USER_ATTR_COLOR_RED
                }
                TDSChannelTag.YELLOW -> {
                    attributes = attributes or USER_ATTR_COLOR_YELLOW
                }
                TDSChannelTag.BLUE -> {
                    attributes = attributes or USER_ATTR_COLOR_BLUE
                }
                TDSChannelTag.GREEN -> {
                    attributes = attributes or USER_ATTR_COLOR_GREEN
                }
            }
        }
        return attributes
    }

    /**
     * Returns null only for null input. The memo bit is ignored and tags come out in red, yellow,
     * blue, green order, so 1281 gives [RED, BLUE] and 1 gives an empty list.
     */
    fun parseUserAttributes(userAttr: Int?): List<TDSChannelTag>? {
        return userAttr?.let {
            val result = mutableListOf<TDSChannelTag>()
            if (userAttr and USER_ATTR_COLOR_RED > 0) {
                result.add(TDSChannelTag.RED)
            }
            if (userAttr and USER_ATTR_COLOR_YELLOW > 0) {
                result.add(TDSChannelTag.YELLOW)
            }
            if (userAttr and USER_ATTR_COLOR_BLUE > 0) {
                result.add(TDSChannelTag.BLUE)
            }
            if (userAttr and USER_ATTR_COLOR_GREEN > 0) {
                result.add(TDSChannelTag.GREEN)
            }
            result
        }
    }

    /**
     * Each of the five listed filters maps to exactly one bit; every other filter yields -1.
     */
    internal fun toUserAttribute(filter: TDSChannelListFilter): Int {
        return when (filter) {
            TDSChannelListFilter.HAS_MEMO -> {
                USER_ATTR_HAS_MEMO
            }
            TDSChannelListFilter.TAG_RED -> {
                USER_ATTR_COLOR_RED
            }
            TDSChannelListFilter.TAG_YELLOW -> {
                USER_ATTR_COLOR_YELLOW
            }
            TDSChannelListFilter.TAG_BLUE -> {
                USER_ATTR_COLOR_BLUE
            }
            TDSChannelListFilter.TAG_GREEN -> {
                USER_ATTR_COLOR_GREEN
            }
            else -> {
                // Filter without a matching attribute
                -1
            }
        }
    }
}
