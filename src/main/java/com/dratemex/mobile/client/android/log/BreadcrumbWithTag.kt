/*
 * Pairs a breadcrumb message with the tag it is logged under.
 */
package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class BreadcrumbWithTag(
        val tag: String,
        val breadcrumb: String
)
