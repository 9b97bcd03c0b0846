package com.yahoo.mobile.client.android.abu.everyday

/**
 * Provides the host used for invoice requests
 */
abstract class AbstractEverydayHostProvider {
    /**
     * Base URL for invoice requests.
     */
    abstract val urlHostInvoice: String

    /**
     * Base URL for the everyday card requests.
     */
    abstract val urlHostEveryday: String
}
