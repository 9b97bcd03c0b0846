package com.yahoo.mobile.client.android.apactv.common.canvass

/**
 * Contract for launching Canvass for a context, title and namespace; contextUrl may be null.
 */
interface CanvassLauncher {
    fun launchCanvass(
        contextId: String,
        contextUrl: String?,
        title: String,
        namespace: String
    )
}
