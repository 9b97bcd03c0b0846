/*
 * Describes a closed set of page kinds, each carrying a space id and a function that returns a
 * screen name for a Boolean.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

sealed class PageData(val screenNameGetter: (Boolean) -> String, val spaceId: Long) {
    class Profile(screenNameGetter: (Boolean) -> String, spaceId: Long) : PageData(screenNameGetter, spaceId)
    /**
     * Wraps the fixed name in a lambda that ignores the Boolean, as WebPage and WebViewHome also
     * do; only Profile takes a caller-supplied function.
     */
    class EverydayCard(screenName: String, spaceId: Long) : PageData({ screenName }, spaceId)

    class WebPage(val url: String, screenName: String, spaceId: Long) : PageData({ screenName }, spaceId)

    class WebViewHome(
        val url: String,
        val sitemap: String,
        screenName: String,
        spaceId: Long
    ) : PageData({ screenName }, spaceId)
}
