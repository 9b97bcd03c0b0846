package com.quatador.mobile.platform.phoenix.core

import androidx.annotation.IntDef

/**
 * Only moves forward from unprocessed to processing to processed; nothing resets it to
 * unprocessed.
 */
object AppAuthenticatorStatusManager {
    const val UNPROCESSED = 0
    const val PROCESSING = 1
    const val PROCESSED = 2

    /**
     * Volatile so a status set on one thread is seen by readers on others.
     */
    @Volatile
    private var processingStatus = UNPROCESSED

    /**
     * Constrain the variable annotated with DynamicLinkStatus to be one of the static final
     * constants in this class
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(UNPROCESSED, PROCESSING, PROCESSED)
    internal annotation class DynamicLinkStatus

    /**
     * Start processing application authenticator deeplink
     */
    @JvmStatic
    fun startDynamicLinkProcessing() {
        processingStatus = PROCESSING
    }

    /**
     * End processing application authenticator deeplink
     */
    @JvmStatic
    fun endDynamicLinkProcessing() {
        processingStatus = PROCESSED
    }

    /**
     * determine if application authenticator deeplink is being processed currently
     *
     * @return boolean representing whether the deeplink is being processed
     */
    @JvmStatic
    fun isDynamicLinkProcessing(): Boolean {
        // False both before processing starts and after it ends.
        return processingStatus == PROCESSING
    }
}
