/*
 * Fills an EmptyView with an icon, a message and an optional action button, defaulting to a
 * bundled drawable and the empty channel list message.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.view.View

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView

class TDSEmptyViewConfig(
    private val imageResId: Int = R.drawable.tds_vt_ic_im_fill,
    private val message: String = string(R.string.tds_channel_list_empty_view_message),
    private val buttonText: String? = null,
    private val buttonClickCallback: ((View) -> Unit)? = null
) {

    /**
     * True when UserProfileRegistry reports no logged-in user, or when the caller forces the
     * action.
     */
    private fun isShowActionButton(forceShowAction: Boolean) = !UserProfileRegistry.isLoggedIn() || forceShowAction

    internal fun setup(view: EmptyView, forceShowAction: Boolean = false) {
        view.apply {
            setIcon(imageResId)
            setDescription(message)
            setActionIsActivated(true)
            // Example: a logged-in user with forceShowAction false gets a hidden action, even when
            // both text and callback are set.
            if (isShowActionButton(forceShowAction) && buttonText != null && buttonClickCallback != null){
                setAction(buttonText)
                setActionListener { buttonClickCallback(it) }
            } else {
                setActionIsVisible(false)
            }
        }
    }
}
