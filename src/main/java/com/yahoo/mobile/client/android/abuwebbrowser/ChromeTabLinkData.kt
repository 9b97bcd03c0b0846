/*
 * A LaunchData subtype holding one URL, with value-based equality as a data class.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

data class ChromeTabLinkData(val url: String): LaunchData()
