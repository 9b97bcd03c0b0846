/*
 * Profile claims read by Gson, with SerializedName mapping snake_case keys; only sub and
 * updated_at are declared non-null.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b

import com.google.gson.annotations.SerializedName

data class PWAppAuthProfile(
    val sub: String,
    @SerializedName("updated_at") val updated_at: String,
    val name: String?,
    @SerializedName("given_name") val givenName: String?,
    @SerializedName("family_name") val familyName: String?,
    val email: String?
)
