package com.yahoo.mobile.client.android.oldpilot.clipland

import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.VideoStreamFragment

/**
 * Video stream fragment that exposes the tab settings of the given child tab.
 * @param cliplandChildTab the child tab whose settings are copied at construction
 */
class ClipVideoStreamWrapperFragment(
    cliplandChildTab: CliplandChildTab
) : VideoStreamFragment(
    cliplandChildTab
), CliplandChildTab {
    /**
     * For the system to recreate the fragment after a configuration change or process death:
     * the settings of the TV tab, the one tab that [CliplandFragment] makes of this class.
     */
    constructor() : this(object : CliplandChildTabImpl() {
        override val actionIconRes: Int = R.drawable.ic_newsland_search_indicator

        override val displayTitleWhenSingleTab: String = string(R.string.main_navigation_clipland)
    })

    /**
     * These values are read once at construction, so later changes on the passed tab are not
     * reflected here.
     */
    override val keepTabShowing = cliplandChildTab.keepTabShowing
    override val enableBackToTop = cliplandChildTab.enableBackToTop
    override val actionIconRes = cliplandChildTab.actionIconRes
    override val displayTitleWhenSingleTab = cliplandChildTab.displayTitleWhenSingleTab

    companion object {
        /**
         * Always use this factory so the arguments bundle is attached before the fragment is
         * added.
         */
        fun newInstance(args: Bundle, cliplandChildTab: CliplandChildTab): ClipVideoStreamWrapperFragment {
            return ClipVideoStreamWrapperFragment(cliplandChildTab).apply {
                arguments = args
            }
        }
    }
}
