/*
 * Dispatches view clicks by actionId, casting the untyped target in each branch. Id 0 starts
 * playback from the play orb and then hides the orb. Ids 1 to 4 and the fallback forward to the
 * tooltip, text field, web view, home tab and drawer handlers.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.yahoo.canvass.widget.trendingtags.ui.view.views.Tooltip
import com.yahoo.mobile.client.android.abu.common.view.ABUEditText
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment
import com.yahoo.mobile.client.android.oldpilot.notification.driver.NotificationDriverDrawer

class ViewActionClickListener(val target: Any,
                              val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                (target as PlayOrbControlView).apply {
                    player?.let {
                        // Seeking to 0 first means a tap after playback has ended restarts from
                        // the beginning instead of calling play at the end position.
                        if(it.engineState.inCompleteState()) {
                            it.seek(0)
                        }
                        // The tap is logged before play starts. The orb is hidden only when a
                        // player exists, so without one the tap leaves it visible.
                        telemetryManager.logPlayPauseTap(it, true)
                        it.play()
                        visibility = View.GONE
                    }
                }
            }
            // A tooltip with no popup window ignores the click.
            1 -> {
                (target as Tooltip).popupWindow?.dismiss()
            }
            2 -> {
                ABUEditText.requestInputFocus(target as ABUEditText, view)
            }
            3 -> {
                AbuSimpleWebViewActivity.onCloseClick(target as AbuSimpleWebViewActivity, view)
            }

            4 -> {
                SuperHomeTabFragment.onContentUpdateHintClick(target as SuperHomeTabFragment, view)
            }
            else -> {
                // Any id other than 0 to 4 lands here and is cast to NotificationDriverDrawer.
                NotificationDriverDrawer.onCloseClicked(target as NotificationDriverDrawer, view)
            }
        }

    }
}
