package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Interface definition for a callback to be invoked when an entity is being verified.
 */
interface TDSValidationCallback {

    /**
     * Called when the verification is finished.
     *
     * @param isValid True if the entity is valid, false otherwise.
     */
    fun onVerified(isValid: Boolean)
}
