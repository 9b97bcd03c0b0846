package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import net.openid.appauth.AuthorizationManagementActivity

/**
 * Receives the sign-in redirect URI and hands it to the authorization flow (AppAuth's
 * management activity), then closes. Subclasses may change the intent that is sent on.
 */
abstract class BasicRedirectUriReceiverActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(customiseIntent(AuthorizationManagementActivity.createResponseHandlingIntent(this, intent.data)))
        finish()
    }

    abstract fun customiseIntent(intent: Intent): Intent
}
