/*
 * Pairs an error category with a free-text description; code copies the category's negative
 * number, but toString prints the category name, not that number.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.status

class PromotionError(val type: Type, val description: String) {
    val code: Int = type.errorCode

    override fun toString(): String {
        return "[Error Code: $type details: $description]"
    }

    enum class Type(val errorCode: Int) {
        SERVICE_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_AUTH_ERROR(-3),
        UPDATE_ERROR(-4),
        DATA_ERROR(-5),
        UNKNOWN(-6)
    }
}
