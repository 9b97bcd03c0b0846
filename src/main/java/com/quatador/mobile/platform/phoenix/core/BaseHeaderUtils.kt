/*
 * Builds the given OkHttp headers, first adding a bucket header when a debug override is stored in
 * the default shared preferences.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.preference.PreferenceManager
import okhttp3.Headers

class BaseHeaderUtils {
    companion object {
        const val HEADER_KEY_BUCKET = "bucket"

        @JvmStatic
        fun appendBucketHeader(context: Context, builder: Headers.Builder): Headers? {

            val bucketOverrideKey = context.getString(R.string.KEY_DEBUG_BUCKET_OVERRIDE)
            val sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val bucketOverride = sharedpreferences.getString(bucketOverrideKey, "")

            // A missing key and an empty stored value both skip the header, leaving the builder's
            // headers unchanged.
            if (!(bucketOverride.isNullOrEmpty())) {
                builder.add(HEADER_KEY_BUCKET, bucketOverride as String)
            }

            return builder.build()
        }
    }
}
