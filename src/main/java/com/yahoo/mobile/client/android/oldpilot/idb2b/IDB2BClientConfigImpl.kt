package com.yahoo.mobile.client.android.oldpilot.idb2b

import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BClientConfig
import com.yahoo.mobile.client.android.oldpilot.BuildConfig

/**
 * IDB2B client configuration: the app's client of the business sign-in, whose redirect comes back
 * to the app through AppAuth's redirect receiver (the scheme is the application id's, declared
 * in the manifest).
 */
class IDB2BClientConfigImpl(override val isDebug: Boolean) : IDB2BClientConfig() {
    override val clientId: String = BuildConfig.APPLICATION_ID
    override val redirectUri: String = "${BuildConfig.APPLICATION_ID}.idb2b:/oauth2redirect"
    override val scope: String = "openid profile email"
    override val realm: String = ""
}
