/*
 * Thin wrapper that passes the city and a context, the application by default, to
 * downloadMetroMapIfMapValid and returns its file pair or null.
 */
package com.yahoo.mobile.client.android.traffic.metro

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.traffic.metro.svg.downloadMetroMapIfMapValid
import java.io.File

class SVGMetroRepository(
    val context: Context = CommonModule.application
) {
    suspend fun fetchMetroMap(city: String): Pair<File, File>? {
        return downloadMetroMapIfMapValid(context, city)
    }
}
