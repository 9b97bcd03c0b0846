/*
 * Wraps a promotion service failure as one of six typed categories, each with a negative numeric
 * code, plus a free-text description.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.status

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class PromotionServiceError(type: Type, val description: String) {

    val type: Type
    val code: Int = type.errorCode

    override fun toString(): String {
        // Prints the enum constant's name; the numeric value is available only through code.
        return "[Error Code: $type details: $description]"
    }

    enum class Type(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_AUTH_ERROR(-3),
        SERVICE_INTERNAL_ERROR(-4),
        SERVICE_EMPTY_RESPONSE_ERROR(-5),
        OTHER_ERROR(-6)
    }

    init {
        this.type = type
    }
}
