/*
 * Describes a profile shortcut. Only isPrivate is mutable, and changing it alters data-class
 * equality and hash.
 */
package com.yahoo.mobile.client.android.tripledots.config

data class TDSC2cProfileShortcut(
    val id: String,
    val image: String,
    val title: String,
    var isPrivate: Boolean = false,
    val url: String? = null
)
