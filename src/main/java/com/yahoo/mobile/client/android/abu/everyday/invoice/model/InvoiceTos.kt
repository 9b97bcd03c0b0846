/*
 * Pairs a terms-of-service status and the latest TOS URL with an API error, and decides whether
 * the TOS page must be opened.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

data class InvoiceTos(
    val status: InvoiceTosStatus?,
    val tosLatest: InvoiceTosUrl?,
    override val error: InvoiceApiError?,
) : InvoiceApiResponse {
    enum class InvoiceTosStatus {
        EMPTY,
        AGREED,
        DISAGREED,
        UPDATED,
    }

    data class InvoiceTosUrl(
        val url: String,
        val version: Int,
    )

    /**
     * Null whenever tosLatest is absent.
     */
    val pageUrl: String?
        get() = tosLatest?.url

    fun isUpdated(): Boolean = status == InvoiceTosStatus.UPDATED

    /**
     * Fails when the status key was missing or tos_latest was absent, since both fields are then
     * null.
     */
    override fun isValid(): Boolean = !hasError() && status != null && tosLatest != null

    /**
     * 除了 AGREED 以外的狀態都需要開啟 TOS 頁面
     */
    fun showOpenTosPage(): Boolean = status != InvoiceTosStatus.AGREED
}
