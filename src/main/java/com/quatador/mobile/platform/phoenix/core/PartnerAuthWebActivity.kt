/*
 * Shows the partner authorization page in BaseWebViewActivity. On first creation it takes the URL
 * from the launching Intent, and after recreation it takes it from saved state, so getUrl keeps
 * returning the same page.
 */
package com.quatador.mobile.platform.phoenix.core

import android.os.Bundle
import androidx.annotation.VisibleForTesting

@OpenForTesting
open class PartnerAuthWebActivity : BaseWebViewActivity() {

    companion object {
        const val EXTRA_URL_KEY = "extra_url"
        const val SAVED_STATE_URL_KEY = "saved_url"
    }

    var mUrl: String? = ""

    @VisibleForTesting
    override fun getScreenName(): String {
        return "partner_auth_webview"
    }

    @VisibleForTesting
    override fun getUrl(): String = mUrl.toString()

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(SAVED_STATE_URL_KEY, mUrl)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is checked first, so a recreated screen keeps the URL stored by
        // onSaveInstanceState.
        mUrl = if (savedInstanceState != null) savedInstanceState.getString(SAVED_STATE_URL_KEY) else intent.getStringExtra(EXTRA_URL_KEY)

        // super.onCreate runs in both branches, as Android requires, before a blank URL leads to
        // finish().
        if (mUrl.isNullOrBlank()) {
            super.onCreate(savedInstanceState)
            finish()
        } else {
            super.onCreate(savedInstanceState)
        }
    }
}
