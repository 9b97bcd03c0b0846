/*
 * Supplies defaults for the child tab contract: not at stream top, scroll position 0, no feedback
 * info, screen kept on, and no-op event handlers, so a subclass overrides only what it needs.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.common

import android.os.Bundle

open class NewslandChildTabImpl : NewslandChildTab {

    override fun isAtStreamTop(): Boolean = false
    override val contentFeedbackInfo: Triple<String, Long, String>? = null
    override fun getYScrollPosition(): Int = 0
    override fun shouldKeepScreenOn(): Boolean = true
    override fun onVisibilityChanged(visible: Boolean) = Unit
    override fun onBackToTopClicked() = Unit
    override fun onNavigationReselected() = Unit
    override fun onNewNavigationArgs(args: Bundle) = Unit
}
