package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri

/**
 * What the Shadowfax backend holds for one endpoint: the registration id (read from the cache, where
 * a successful registration saves it) and the hash of the identifiers last registered.
 */
class NotificationBackendState(
    private val context: Context,
    val endpoint: Uri,
    val lastHashedRegisteredIdentifiers: String?
) {
    val registrationId: String?
        get() = ShadowfaxCache.getCachedRegistrationId(context, endpoint)
}
