/*
 * Opens the comments page through the activity's comments presenter and routes key presses on its
 * view back to that presenter. launchCanvass focuses the returned view, then its listener lets
 * onCommentsKey turn a released Back key into a close request.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.view.KeyEvent
import android.view.View

import com.yahoo.mobile.client.android.abu.common.canvass.CanvassLauncher

class VodStreamCommentCanvassLauncher(private val activity: VodStreamActivity) : CanvassLauncher {

    companion object {
        // Handles key events for the comments page.
        internal fun onCommentsKey(
            activity: VodStreamActivity,
            v: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            when {
                // Only the Back release is consumed, as far as closeCommentsPage reports; other
                // events return false and propagate.
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                    return activity.commentsPresenter.closeCommentsPage()
                }
                else -> return false
            }
        }
    }

    override fun launchCanvass(
        contextId: String,
        contextUrl: String?,
        title: String,
        namespace: String
    ) {
        val v =
            activity.commentsPresenter.openCommentsPage(contextId, contextUrl, title, namespace)
        v.isFocusableInTouchMode = true
        // Key events reach the focused view, so without focus the listener never sees Back.
        v.requestFocus()
        v.setOnKeyListener { view, keyCode, event -> onCommentsKey(activity, view, keyCode, event) }
    }
}
