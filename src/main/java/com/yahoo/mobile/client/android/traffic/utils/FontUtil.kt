/*
 * Loads each font resource once and keeps it in a map held by the companion object, so every
 * caller shares the same cache.
 */
package com.yahoo.mobile.client.android.traffic.utils

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

// Caches fonts loaded through ResourcesCompat.getFont() by resource id
class FontUtil {
    companion object {
        private var fontMap = SparseArray<Typeface>()

        @JvmStatic
        fun loadFont(context: Context, @FontRes resId: Int): Typeface {
            var typeface = fontMap.get(resId)
            if (typeface == null) {
                typeface = ResourcesCompat.getFont(context, resId)
                fontMap.put(resId, typeface)
            }
            // A null from getFont is stored as null, so a later call loads it again; the assertion
            // here throws NullPointerException in that case.
            return typeface!!
        }
    }
}
