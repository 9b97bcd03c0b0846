package com.yahoo.mobile.client.android.mcs.model

/**
 * Data container for a MCS proposition
 *
 */

class MCSProposition(
    /**
     * image of the proposition
     */
    val img: String?,

    /**
     * description of the proposition
     */
    val description: String?
) {
    /**
     * Valid only when the description has non-whitespace text; the image may be null or blank.
     */
    fun isValid(): Boolean {
        return !description.isNullOrBlank()
    }
}
