/*
 * Holds one shortcut entry: its label, image source, web URL and deep link.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.config

data class Shortcut(
    val displayName: String,
    val imgSrc: String,
    val url: String,
    val deepLink: String
)
