/*
 * Callbacks through which the module asks the host app to open content.
 */
package com.yahoo.mobile.client.android.home

interface ILaunchHelper {
    fun launchUrl(url: String)
    fun launchVideoPage(uuid: String)
    fun launchExternalApp(packageName: String)
}
