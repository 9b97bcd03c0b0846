/*
 * Carries an error category and a free-text description, and exposes the category's negative
 * numeric code as code.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.status

class AdsServiceError(val type: Type, val description: String) {
    val code = type.errorCode

    override fun toString(): String {
        // Prints the enum name, not the numeric code.
        return "[Error Code: $type details: $description]"
    }

    enum class Type(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_INTERNAL_ERROR(-3),
        OTHER_ERROR(-4)
    }
}
