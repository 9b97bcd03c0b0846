/*
 * Holds one optional opgid string; @Keep stops code shrinking from removing or renaming it.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.Keep

@Keep
data class MemberInfo(
        val opgid: String ?= null
)
