/*
 * Wraps UserActivityMeta under the JSON key userActivity; the value is nullable, so callers must
 * handle its absence.
 */
package com.yahoo.canvass.userprofile.data.entity.useractivity.meta

import com.google.gson.annotations.SerializedName

data class UserActivityMetaWrapper(
        @SerializedName("userActivity") val userActivity : UserActivityMeta?
)
