package com.quatador.mobile.platform.phoenix.core

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Binds clients to the binder of the authenticator returned by getAuthenticator on each bind.
 */
abstract class BaseAuthenticatorService<T: BaseAuthenticator>: Service(), IAuthenticatorService<T> {

    override fun onBind(p0: Intent?): IBinder? {
        return getAuthenticator(this).iBinder
    }
}
