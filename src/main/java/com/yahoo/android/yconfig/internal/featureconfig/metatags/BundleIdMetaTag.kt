/*
 * Resolves a per-bundle value from a map keyed by bundle id, serving as the bundle-id meta tag.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags

import com.yahoo.android.yconfig.internal.featureconfig.MetaTagType

internal class BundleIdMetaTag(var bundleId: String) : MetaTag {
    override fun getMetaTagType(): MetaTagType {
        return MetaTagType.MetaTagTypeBundleId
    }

    /**
     * A case-insensitive bundleId match returns at once. Otherwise the "__def" value is returned,
     * and non-maps give null. For example, {"__def":1,"COM.X":2} with com.x gives 2.
     */
    override fun resolve(`object`: Any?): Any? {
        return if (`object` is Map<*, *>) {
            // "__def" holds the fallback value when no key matches
            var result: Any? = null
            for ((key, value) in `object`) {
                if (key as String == "__def") {
                    result = value
                } else if (key.equals(bundleId, ignoreCase = true)) {
                    return value
                }
            }
            result
        } else null
    }

}
