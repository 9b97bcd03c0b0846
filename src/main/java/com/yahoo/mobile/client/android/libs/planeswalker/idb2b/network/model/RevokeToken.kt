/*
 * Revoke request body with an optional refresh token, kept for Gson.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model

import androidx.annotation.Keep

@Keep
internal data class RevokeToken(val refreshToken: String?)
