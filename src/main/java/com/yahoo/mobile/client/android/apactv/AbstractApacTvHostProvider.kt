/*
 * Declares the five host base URLs that a concrete provider must supply.
 */
package com.yahoo.mobile.client.android.apactv

abstract class AbstractApacTvHostProvider {
    abstract val yqlApiHost: String
    abstract val abuNewsHost: String
    abstract val abuMediaHost: String
    abstract val ncpAbuMediaHost: String
    abstract val yqlCommunityApiHost: String
}
