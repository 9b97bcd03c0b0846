/*
 * Opens the in-app scanner on first creation and receives its barcode in onActivityResult. The
 * barcode is stored in urlFromQR and handled in onResume, which runs after the result is
 * delivered. Any missing or failed result finishes the activity.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Activity for receiving and handling intent in the event you are using your in-app qr scanner.
 */
@OpenForTesting
internal open class QRInternalLinkActivity : QRBaseActivity() {
    /**
     * Holds the scanned text between onActivityResult and onResume; "" means nothing is waiting to
     * be handled.
     */
    var urlFromQR: String = ""

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        AnalyticsLogger.getInstance().logEvent("phnx_qr_in_app_scanner", null)
        // The scanner is started only on the first onCreate, not after the activity is recreated.
        if (savedInstanceBundle == null) {
            // Skipped when savedInstanceBundle is non-null, so recreating the activity does not
            // open a second scanner.
            val barcodeScannerIntent = Intent(this, QrScannerActivity::class.java)
            startActivityForResult(barcodeScannerIntent, REQUEST_CODE_OOB_QR_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are only passed on to super.
        if (requestCode == REQUEST_CODE_OOB_QR_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> when {
                    (data != null) -> {
                        val oobBarcode: String? = data.getStringExtra(KEY_OOB_BARCODE)
                        when {
                            oobBarcode != null -> {
                                // The barcode is only stored here; handleUrl runs from onResume.
                                urlFromQR = oobBarcode
                            }
                            else -> {
                                finish()
                            }
                        }
                    }
                    else -> {
                        finish()
                    }
                }
                else -> {
                    // Any result other than RESULT_OK, including a cancel, is logged and closes
                    // the activity.
                    GlobalUtils.Log.e(TAG_CHILD, "Barcode Error")
                    finish()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        // The stored text is cleared after handling, so a later resume does not handle the same
        // code twice.
        if (!"".equals(urlFromQR, ignoreCase = true)) {
            handleUrl(urlFromQR)
            urlFromQR = ""
        }
    }

    companion object {
        private const val TAG_CHILD: String = "QRInternalLinkActivity"
        private const val REQUEST_CODE_OOB_QR_CODE = 2
        private const val KEY_OOB_BARCODE = "barcode"
    }
}
