package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

/**
 * This is the default activity that will handle redirection URLs.
 */
class RedirectUriReceiverActivity : BasicRedirectUriReceiverActivity() {
    /**
     * Returns the intent unchanged, keeping the base class's default redirect handling.
     */
    override fun customiseIntent(intent: Intent): Intent {
        return intent
    }
}
