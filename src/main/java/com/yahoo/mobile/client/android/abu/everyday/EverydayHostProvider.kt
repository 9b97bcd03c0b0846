package com.yahoo.mobile.client.android.abu.everyday

/**
 * Provides the host used for invoice requests
 */
object EverydayHostProvider : AbstractEverydayHostProvider() {
    /**
     * Single shared provider for the invoice host.
     */
    override val urlHostInvoice = "https://invoice.example"

    override val urlHostEveryday = "https://everyday-gateway.example"
}
