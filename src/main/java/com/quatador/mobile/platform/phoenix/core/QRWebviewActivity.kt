/*
 * A web view screen locked to portrait that loads the URL passed in its launching intent and picks
 * its layout by Android version. It uses a full-screen layout on API 26 and 27 and a partial
 * layout on all others.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import com.quatador.mobile.platform.phoenix.qrcore.R

open class QRWebviewActivity : BaseWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate, so it is already set when the base
        // class runs its own setup.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
    }

    override fun getScreenName(): String = SCREEN_NAME

    /**
     * Returns null when the launching intent has no KEY_QRAR_URL extra.
     */
    override fun getUrl(): String? = intent.getStringExtra(KEY_QRAR_URL)

    override fun setContentView() =
        if (shouldShowFullScreen()) {
            setContentViewOverridden(R.layout.activity_qr_full_webview)
        } else {
            setContentViewOverridden(R.layout.activity_qr_partial_webview)
        }

    /**
     * Open so subclasses can change the choice; true only for SDK_INT 26 (O) or 27 (O_MR1).
     */
    open fun shouldShowFullScreen(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
        Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1

    companion object {
        @JvmField
        val KEY_QRAR_URL = "com.quatador.mobile.platform.phoenix.core.QRWebviewActivity.qrarurl"
        @JvmField
        val SCREEN_NAME = "QRWebviewActivity"
    }
}
