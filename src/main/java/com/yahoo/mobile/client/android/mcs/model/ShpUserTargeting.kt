/*
 * Optional UserTargeting wrapper; @Keep keeps code shrinkers from removing or renaming it.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.Keep

@Keep
data class ShpUserTargeting(
    val userTargeting: UserTargeting? = null
)
