/*
 * Supplies default values for the clipland child tab contract, so subclasses override only what
 * differs, as the no-argument ClipVideoStreamWrapperFragment constructor does with its icon and
 * title.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland

import android.os.Bundle

import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Default implementation of [CliplandChildTab].
 */
open class CliplandChildTabImpl : CliplandChildTab {
    /**
     * Scroll position is always reported as 0, while isAtStreamTop below always answers false.
     */
    override fun getYScrollPosition() = 0
    override fun onVisibilityChanged(visible: Boolean) {}
    override val keepTabShowing = true
    override val enableBackToTop = true
    override val actionIconRes = R.drawable.ic_clip_volume_un_muted
    override val displayTitleWhenSingleTab: String? = null
    override fun isAtStreamTop() = false
    /**
     * The navigation callbacks in this class do nothing.
     */
    override fun onBackToTopClicked() {}
    override fun onNewNavigationArgs(args: Bundle) {}

    override fun onNavigationReselected() {}
    override fun shouldKeepScreenOn() = true
}
