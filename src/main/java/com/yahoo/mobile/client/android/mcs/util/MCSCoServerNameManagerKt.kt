package com.yahoo.mobile.client.android.mcs.util

import java.net.HttpCookie

/**
 * Adds a coServerName to an existing URI.
 * This is a convenience shortcut for [MCSCoServerNameManager.appendCoServerName]
 */
fun String.appendCoServerName(coServerName: String) =
        MCSCoServerNameManager.appendCoServerName(this, coServerName)

/**
 * Builds an RFC 2965 style header string from this [HttpCookie].
 */
fun HttpCookie.toRFC2965HeaderString(): String {
    // Append the cookie name and value: "name=value"
    val sb = StringBuilder(name + "=" + value)

    // Attributes are quoted and prefixed with $ as RFC 2965 expects; null attributes are left out.
    if (path != null) {
        sb.append(";\$Path=\"")
        sb.append(path)
        sb.append('"')
    }

    if (domain != null) {
        sb.append(";\$Domain=\"")
        sb.append(domain)
        sb.append('"')
    }

    // portlist is included only when set; nothing escapes quotes in the values.
    if (portlist != null) {
        sb.append(";\$Port=\"")
        sb.append(portlist)
        sb.append('"')
    }

    return sb.toString()
}
