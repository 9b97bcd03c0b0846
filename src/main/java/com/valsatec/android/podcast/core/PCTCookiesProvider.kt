/*
 * Supplies HTTP cookies on demand; the type allows a null list.
 */
package com.valsatec.android.podcast.core

import java.net.HttpCookie

interface PCTCookiesProvider {
    val cookies: List<HttpCookie>?
}
