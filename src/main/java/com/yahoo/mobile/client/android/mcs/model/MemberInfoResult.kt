/*
 * Wraps an optional MemberInfo; @Keep keeps its name through code shrinking.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.Keep

@Keep
data class MemberInfoResult(
    val memberInfo: MemberInfo ?= null
)
