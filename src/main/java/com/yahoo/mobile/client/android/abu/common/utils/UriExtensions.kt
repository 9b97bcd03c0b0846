package com.yahoo.mobile.client.android.abu.common.utils

import android.net.Uri

/**
 * The value of the query parameter [key] (uri["key"]), or null when the uri has none or carries no
 * query at all (an opaque uri such as mailto:).
 */
operator fun Uri.get(key: String): String? =
    if (isHierarchical) getQueryParameter(key) else null
