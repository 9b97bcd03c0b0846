/*
 * Contract for opening a Canvass comment screen for a given context and namespace.
 */
package com.yahoo.mobile.client.android.abu.common.canvass

interface CanvassLauncher {
    /**
     * Launch a Canvass activity.
     */
    fun launchCanvass(contextId: String, contextUrl: String?, title: String, namespace: String)
}
