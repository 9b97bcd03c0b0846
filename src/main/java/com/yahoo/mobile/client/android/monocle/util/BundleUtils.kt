/*
 * Converts between string maps and Bundles, and a null input gives an empty result.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.os.Bundle

object BundleUtils {

    @JvmStatic
    fun toBundle(hashMap: HashMap<String, String>?): Bundle {
        val bundle = Bundle()
        hashMap?.keys?.forEach { bundle.putString(it, hashMap[it]) }
        return bundle
    }

    @JvmStatic
    fun toHashMap(bundle: Bundle?): HashMap<String, String> {
        val map = HashMap<String, String>()
        bundle?.keySet()?.forEach {
            if (bundle.get(it) != null) {
                // Non-string values are stored as their toString text and null values are dropped,
                // so a bundle of mixed types does not survive a round trip.
                map[it] = bundle.get(it).toString()
            }
        }
        return map
    }
}
