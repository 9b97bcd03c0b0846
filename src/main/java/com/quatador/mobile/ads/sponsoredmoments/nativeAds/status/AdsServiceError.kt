/*
 * Wraps an ads service failure as a Type with a fixed negative code from -1 to -4 plus free text,
 * and code simply mirrors type.errorCode.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.status

/**
 * [AdsServiceError] provides informational data about an error returned by the ads service.
 */

class AdsServiceError(val type: Type, val description: String) {
    val code: Int = type.errorCode

    enum class Type private constructor(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_INTERNAL_ERROR(-3),
        OTHER_ERROR(-4)
    }

    /**
     * Prints the enum name, such as SERVICE_REQUEST_ERROR, rather than its numeric code.
     */
    override fun toString(): String {
        val buffer = StringBuilder()
        buffer.append("[")
                .append("Error Code: ")
                .append(type)
                .append(" details: ")
                .append(description)
                .append("]")
        return buffer.toString()
    }
}
