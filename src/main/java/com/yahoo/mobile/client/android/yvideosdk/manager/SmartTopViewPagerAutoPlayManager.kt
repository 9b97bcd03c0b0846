/*
 * View-pager auto-play manager whose only change is that createPresentation builds a
 * SmartTopVideoPresentation from the manager's context, the page container and the experience
 * name.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager

import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.SmartTopVideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation

@Deprecated("Use PlayerView APIs", ReplaceWith("PlayerView"))
class SmartTopViewPagerAutoPlayManager(activity: FragmentActivity?) : ViewPagerAutoPlayManager(activity) {
    override fun createPresentation(container: FrameLayout, experienceName: String): VideoPresentation {
        return SmartTopVideoPresentation(context, container, experienceName)
    }
}
