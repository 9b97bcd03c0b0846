/*
 * Shows the QR scanning info screen, whose close button finishes the activity. Opening the screen
 * clears the "show_qr_instruction_flow" preference, as handleUrl also does.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView

internal open class QRScanInfoActivity : QRBaseActivity() {
    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(com.quatador.mobile.platform.phoenix.qrcore.R.layout.activity_qr_scan_info)
        val closeButton = findViewById<AppCompatImageView>(com.quatador.mobile.platform.phoenix.qrcore.R.id.qr_scan_info_close_button)

        // set this to false since the user is now using the QR scanning feature
        Utils.SharedPreferenceUtils.putBooleanToPhoenixSharedPreference(this, "show_qr_instruction_flow", false)
        // Closing only finishes the screen and starts no scan.
        closeButton.setOnClickListener { finish() }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
