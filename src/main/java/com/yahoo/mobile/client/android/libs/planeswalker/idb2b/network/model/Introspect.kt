/*
 * Introspect request body; only the access token is required, and @Keep preserves field names for
 * Gson.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model

import androidx.annotation.Keep

@Keep
internal data class Introspect(val accessToken: String, val idToken: String? = null, val clientId: String? = null, val nonce: String? = null)
