package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Intent
import android.os.Bundle

/**
 * What a link resolves to: screens of the app, a page for the in-app browser, a Chrome tab, or
 * nothing.
 */
sealed class LaunchData

/**
 * Screens to start, in order; the last one is shown on top.
 *
 * @param isSingleTop true when the screen that resolved the link should close once these start.
 */
class IntentData(intent: Array<Intent>, val isSingleTop: Boolean = true) : LaunchData() {

    val intentArray: Array<Intent> = intent

    constructor(intent: Intent, isSingleTop: Boolean = true) : this(arrayOf(intent), isSingleTop)

    constructor(intent: Intent, nextIntent: Intent) : this(arrayOf(intent, nextIntent))
}

/**
 * A page for the in-app browser, with the extras the link came with.
 */
data class UrlData(val url: String, val bundle: Bundle? = null) : LaunchData()

/**
 * The link at [fromUrl] is opened as [toUrl] in the in-app browser.
 */
data class RedirectData(val fromUrl: String, val toUrl: String) : LaunchData()

/**
 * The link is of a known kind but misses what is needed to open it.
 */
object InvalidData : LaunchData()

/**
 * No one handles the link.
 */
object UnsupportedData : LaunchData()
