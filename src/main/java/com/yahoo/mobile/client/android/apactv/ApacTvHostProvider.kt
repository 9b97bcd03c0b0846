/*
 * Supplies fixed HTTPS base URLs for every host the abstract provider requires, as a single shared
 * object.
 */
package com.yahoo.mobile.client.android.apactv

/**
 * Each getter returns a constant string, so every read yields the same value.
 */
object ApacTvHostProvider : AbstractApacTvHostProvider() {
    override val yqlApiHost: String
        get() = "https://tv-app.media-api.example"
    override val abuNewsHost: String
        get() = "https://news-api.example"
    override val abuMediaHost: String
        get() = "https://super-app.media-api.example"
    override val ncpAbuMediaHost: String
        get() = "https://gateway-apac.media-api.example"
    override val yqlCommunityApiHost: String
        get() = "https://community-apac.media-api.example"
}
