package com.yahoo.mobile.client.android.oldpilot.idb2b

import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BClientConfig

/**
 * IDB2B client configuration; all values are left empty.
 */
class IDB2BClientConfigImpl(override val isDebug: Boolean) : IDB2BClientConfig() {
    /**
     * Every field is an empty string, so any behaviour here depends only on isDebug.
     */
    override val clientId: String = ""
    override val redirectUri: String = ""
    override val scope: String = ""
    override val realm: String = ""
}
