/*
 * Exposes a tagged breadcrumb, and reads the plain breadcrumb text from it.
 */
package com.dratemex.mobile.client.android.log

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface Breadcrumbing {

    val breadcrumbWithTag: BreadcrumbWithTag
    val breadcrumb
        get() = breadcrumbWithTag.breadcrumb
}
