package com.yahoo.mobile.client.android.abu.everyday

/**
 * Interface that wraps the launch flows available on everyday.
 */
interface ILaunchHelper {
    /**
     * Launch external url
     */
    fun launchUrl(url: String)

    /**
     * Launch external app
     * @param packageName package name of the app
     */
    fun launchExternalApp(packageName: String)

    /**
     * Launch video page
     * @param uuid uuid of the video program
     */
    fun launchVideoPage(uuid: String)

    /**
     * Launch entity page
     * @param uuid uuid of the entity
     * @param type type of the entity
     */
    fun launchEntityPage(uuid: String, type: String)
}
