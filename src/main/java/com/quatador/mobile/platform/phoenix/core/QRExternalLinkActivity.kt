package com.quatador.mobile.platform.phoenix.core

/**
 * Activity for receiving and handling intent in the event you are using an external qr scanner.
 */
internal open class QRExternalLinkActivity : QRBaseActivity() {
    /**
     * This runs on every resume, so returning to this activity reprocesses the same intent data
     * and logs again.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsLogger.getInstance().logEvent("phnx_qr_external_scanner", null)
        val data = intent.data
        if (data != null) {
            val qrCode = data.toString()
            handleUrl(qrCode)
        }
    }
}
