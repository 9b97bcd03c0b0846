/*
 * Starts a fresh Uri.Builder carrying the SDK's configured namespace and a fixed "v1" version
 * query parameter.
 */
package com.valsatec.android.podcast.core.network

import android.net.Uri
import com.valsatec.android.podcast.core.PCTSdk

object PodcastBasicUriBuilder {

    @JvmStatic
    @JvmOverloads
    fun create() : Uri.Builder {
        val config = PCTSdk.sConfig.networkConfig

        return Uri.Builder()
            .appendQueryParameter("namespace", config.nameSpace)
            .appendQueryParameter("version", "v1")
    }

}
