/*
 * Redirect receiver whose customiseIntent returns the intent it receives unchanged.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent

class PhoenixRedirectUriReceiverActivity : BasicRedirectUriReceiverActivity() {
    override fun customiseIntent(intent: Intent): Intent {
        return intent
    }
}
