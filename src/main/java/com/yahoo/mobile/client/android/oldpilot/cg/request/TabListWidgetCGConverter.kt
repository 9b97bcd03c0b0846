package com.yahoo.mobile.client.android.oldpilot.cg.request

import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab

/**
 * Returns a copy of this widget carrying a CG request built from its url when that url is a CG host,
 * otherwise returns this widget unchanged.
 */

internal fun NewslandTab.Widget.generateCGRequest(): NewslandTab.Widget {
    // A null url and a url that is not a CG host both yield this same instance, so callers cannot
    // tell the two apart.
    return url?.let { url ->
        when (CGRequestFactory.isCGHost(url)) {
            true -> this.copy(cgRequest = CGRequestFactory.create(url))
            else -> this
        }
    } ?: this // return itself if there is no url

}
