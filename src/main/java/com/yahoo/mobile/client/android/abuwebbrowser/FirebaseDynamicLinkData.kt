/*
 * A LaunchData subtype holding only a fallback URL, compared by value.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

data class FirebaseDynamicLinkData(val fallbackUrl: String): LaunchData()
