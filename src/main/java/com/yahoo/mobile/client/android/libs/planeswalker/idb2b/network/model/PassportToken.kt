/*
 * Passport token response; @Keep keeps field names matching for Gson.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model

import androidx.annotation.Keep

@Keep
internal data class PassportToken(val passportToken: String, val expirationTime: String?)
