/*
 * Supplies the image search model version from preferences, or 0 when imageSearchModelInfo is
 * null.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

private object ModelVersionProvider : () -> Int {
    override fun invoke(): Int {
        return PreferenceUtils.imageSearchModelInfo?.modelVersion ?: 0
    }
}
