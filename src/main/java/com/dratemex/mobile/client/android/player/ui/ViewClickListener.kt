/*
 * Routes a click to one of four actions chosen by type, casting target to the matching class. Type
 * 0 starts picture-in-picture from a pop-out control, 1 clears a search bar, 2 dismisses a
 * confirmation dialog, and any other value clicks a bottom fragment's OK button. If target and
 * type don't match, the cast fails with ClassCastException.
 */
package com.dratemex.mobile.client.android.player.ui

import android.app.PictureInPictureParams
import android.os.Build
import android.view.View

import com.dratemex.mobile.client.android.analytics.events.player.PopoutBeginEvent
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.player.ui.util.DeviceUtils
import com.valsatec.android.podcast.ui.search.SearchBarView
import com.yahoo.canvass.stream.ui.view.fragment.CustomConfirmationDialogFragment
import com.yahoo.mobile.client.android.abu.common.view.BottomFragment

class ViewClickListener(val target: Any, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as PopOutControlView).run {
                player?.logEvent(PopoutBeginEvent())

                // Picture-in-picture is entered only from API 26 on and when the device allows it;
                // the begin event is logged either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    DeviceUtils.isPictureInPictureEnabled(context)
                ) {
                    // If no activity is found, picture-in-picture is not entered, but the PIP
                    // screen-mode event below is still logged.
                    val activity = ActivityUtil.scanForActivity(context)
                    activity?.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                    player?.logEvent(ScreenModeUpdateEvent(ScreenModeE.PIP))
                }
            }
            1 -> SearchBarView.clearInput(target as SearchBarView)
            // When the fragment has no dialog, the safe call makes this click do nothing.
            2 -> (target as CustomConfirmationDialogFragment).dialog?.dismiss()
            // The bottom fragment's OK button runs its own click (the fragment's listener).
            else -> (target as BottomFragment).view?.findViewById<View>(com.yahoo.mobile.client.android.abu.common.R.id.tvOk)?.performClick()
        }
    }

}
