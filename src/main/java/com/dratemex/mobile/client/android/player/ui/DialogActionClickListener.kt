/*
 * Dispatches dialog and panel clicks by actionId. Most ids cast the untyped target and forward it
 * to a static handler, but id 1 runs the whole report-abuse confirmation flow inline. That flow
 * reads the typed reason, logs an analytics tap event and hands the message and reason to the
 * target fragment. It then hides the keyboard and dismisses the dialog. Any id outside 0 to 5 is
 * treated as an ad dialog close.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.ui.view.fragment.CustomConfirmationDialogFragment
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.KeyboardUtils
import com.yahoo.mobile.client.android.abu.common.view.BottomFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.CozyCategoryLayout
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import org.prebid.mobile.rendering.interstitial.AdBaseDialog
import java.util.HashMap

class DialogActionClickListener(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                PlayPauseControlView.onPauseIconClick(target as PlayPauseControlView, view)
            }

            1 -> {
                (target as CustomConfirmationDialogFragment).run {

                    // A report is only built when the target fragment implements
                    // ActionIconsClickedListener and a message is set. Otherwise this branch just
                    // closes the dialog.
                    val fragment = targetFragment
                    if (fragment is ActionIconsClickedListener) {
                        message?.let {
                            // The reason is read once and reused for both the event properties and
                            // the callback, so both see the same text.
                            val abuseReason = confirmationInputText.text.toString()
                            val eventSUBPropertyMap: MutableMap<String, Any?> =
                                    HashMap<String, Any?>().apply {
                                        // The context id is null when no params are available.
                                        // That null is stored as is, which is why the map allows
                                        // null values.
                                        val canvassParams = CanvassParamsProvider.getCanvassParams()
                                        put("context", canvassParams?.contextId)
                                        put("tags", CanvassParamsProvider.getTags())
                                        val messageId: String? = it.messageId
                                        // msg_id is left out entirely for a null, empty or
                                        // whitespace-only id rather than being stored blank.
                                        if (!messageId.isNullOrBlank()) {
                                            put("msg_id", it.messageId)
                                        }
                                        put("abuse_reason", abuseReason)
                                    }
                            Analytics.logEvent(
                                    "canvass_stream_report_abuse_reason_tap",
                                    true,
                                    Config.EventTrigger.TAP,
                                    eventSUBPropertyMap)
                            // This second check is needed because the fragment is only known to
                            // implement ActionIconsClickedListener. If it lacks
                            // OptionsMenuItemClickListener, the tap event is logged but no report
                            // is made.
                            if (fragment is OptionsMenuItemClickListener) {
                                fragment.onReportAbuseClicked(it, abuseReason)
                            }
                        }
                    }
                    // These two steps run whether or not a report was sent, so this click always
                    // closes the dialog.
                    KeyboardUtils.hideKeyboard(view)
                    dialog?.dismiss()
                }
            }

            2 -> {
                BottomFragment.onCloseClicked(target as BottomFragment, view)
            }

            3 -> {
                CozyCategoryLayout.onCategoryPanelClicked(target as CozyCategoryLayout, view)
            }

            4 -> {
                TabPreferenceSegmentFragment.openSearch(target as TabPreferenceSegmentFragment, view)
            }

            5 -> {
                VodStreamActivity.fetchDataAndChallenge(target as VodStreamActivity, view)
            }

            else -> {
                (target as AdBaseDialog).handleCloseClick()
            }
        }
    }
}
