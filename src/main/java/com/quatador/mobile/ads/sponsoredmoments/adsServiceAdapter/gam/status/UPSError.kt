/*
 * Pairs a failure category, each with a fixed negative error code, with a free-text description.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status

class UPSError(val type: Type, val description: String) {
    enum class Type(val errorCode: Int) {
        SERVICE_CONNECTION_ERROR(-1),
        SERVICE_REQUEST_ERROR(-2),
        SERVICE_RESPONSE_ERROR(-3),
        OTHER_ERROR(-4)
    }

    override fun toString(): String {
        // Prints the enum name, not its numeric errorCode.
        return "[Error Code: $type details: $description]"
    }
}
