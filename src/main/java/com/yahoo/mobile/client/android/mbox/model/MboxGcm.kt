/*
 * Carries an optional data payload kept as an untyped Gson JsonObject.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class MboxGcm(
    val data: JsonObject? = null
)
