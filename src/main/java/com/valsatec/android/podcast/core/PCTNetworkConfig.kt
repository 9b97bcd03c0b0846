/*
 * Network settings; the follow API namespace defaults to "utility" unless overridden.
 */
package com.valsatec.android.podcast.core

data class PCTNetworkConfig(
        val userAgent: String,
        val host: String,
        val nameSpace: String,
        val followApiNameSpace: String = "utility"
)
