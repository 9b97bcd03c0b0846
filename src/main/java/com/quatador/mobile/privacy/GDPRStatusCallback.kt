package com.quatador.mobile.privacy

/**
 * Callbacks for GDPRStatus.
 */
interface GDPRStatusCallback {
    /**
     * Provides isGdpr status asynchronously.
     *
     * @param isGdpr true if the user is a GDPR user
     */
    fun success(isGdpr: Boolean)

    /**
     * Notifies the callback when getting GDPR status (isGDPR) failed
     * @param exception Optional parameter for failure callback.
     */
    fun failure(exception: Exception?)
}
