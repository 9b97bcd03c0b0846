/*
 * Routes a click to one of three unrelated targets, choosing the behavior from an integer mode
 * fixed at construction and casting the untyped target to the type that mode needs. The read-more
 * path flips the holder's expanded flag, redraws the holder, records the flag for the message in
 * ExpandedStateStore, and logs a tap event, but only when the row is being expanded and a screen
 * name is set.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.store.ExpandedStateStore
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment

class MultiActionClickListener(
    val target: Any,
    val mode: Int
) : View.OnClickListener {
    // Mode 0 toggles a message's read-more expansion, 1 down-votes a user activity message,
    // any other mode forwards the click to the clip stream fragment
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // This cast is unchecked, so a target of any other type throws ClassCastException.
                // When it succeeds it smart-casts target for the rest of this branch, which works
                // because target is a val.
                target as MessageViewHolder
                target.expanded = !target.expanded
                target.updateExpandState(target.expanded)
                ExpandedStateStore.setExpandedState(target.message, target.expanded)
                // Collapsing a message updates the view and the store but logs nothing.
                if (target.expanded) {
                    // A null screen name skips logging, though the expansion has already been
                    // applied.
                    CanvassParamsProvider.MutableParams.screenName?.let { screenName ->
                        val algo = MessageUtils.getScoreAlgo(target.message)
                        // Both branches build the same parameters and log the same event, so the
                        // screen name only decides whether logging happens at all.
                        when (screenName) {
                            ScreenName.REPLIES, ScreenName.COMMENTS -> {
                                val paramsMap = Analytics.populateCommonParams(Analytics.Itc.STAYING, algo, "cmmt_read", "read more")
                                Analytics.populateStreamActionInfo(target.message, paramsMap, target.messagePosition).let {
                                    Analytics.logEvent("canvass_stream_read_more_tap", true, Config.EventTrigger.TAP, it)
                                }
                            }
                            else -> {
                                val paramsMap = Analytics.populateCommonParams(Analytics.Itc.STAYING, algo, "cmmt_read", "read more")
                                Analytics.populateStreamActionInfo(target.message, paramsMap, target.messagePosition).let {
                                    Analytics.logEvent("canvass_stream_read_more_tap", true, Config.EventTrigger.TAP, it)
                                }
                            }
                        }

                    }

                }
            }
            // Like mode 0, these casts throw if the target is not the expected type.
            1 -> (target as UserActivityMessageViewModel).onDownVoteClicked()
            else -> ClipStreamFragment.refreshOnRetryClick(target as ClipStreamFragment, view)
        }
    }
}
