/*
 * Handles item clicks either for the abuse-reason list of an OptionsDialogFragment (kind 0) or for
 * a CozyCategorySpinner (any other kind), casting target to match. In the dialog, a reason row
 * logs an event whose name and params depend on the current screen, passes the report to the
 * target fragment and dismisses the dialog. The last row instead dismisses the dialog and opens a
 * confirmation dialog. createAbuseOptions is called again for each size check and index lookup, so
 * click positions must line up with the list it returns.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.view.View
import android.widget.AdapterView
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.mobile.client.android.oldpilot.cozyland.view.CozyCategorySpinner

/**
 * target is typed Any, so nothing checks at construction that it matches kind; a mismatch fails at
 * click time with ClassCastException.
 */
internal class DispatchingItemClickListener(
    private val target: Any,
    private val kind: Int
) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            // 0: OptionsDialogFragment
            0 -> {
                val optionsDialogFragment = target as OptionsDialogFragment
                // Every row but the last is an abuse reason; with 5 options, positions 0–3 report
                // abuse and position 4 takes the confirmation branch. With an empty list, size - 1
                // is -1, so neither branch matches and the click does nothing.
                if (optionsDialogFragment.createAbuseOptions().size > 0 && position != optionsDialogFragment.createAbuseOptions().size - 1) {
                    val targetFragment = optionsDialogFragment.targetFragment
                    // If the target fragment does not implement the listener, nothing is logged or
                    // reported and the dialog stays open.
                    if (targetFragment is OptionsMenuItemClickListener) {
                        val abuseReason =
                            optionsDialogFragment.createAbuseOptions()[position].text
                        // With no screen name set, only the analytics step is skipped; the report
                        // and dismissal below still run.
                        val screenName = CanvassParamsProvider.MutableParams.screenName

                        screenName?.let {
                            // The message's score algorithm is sent as the vertical param;
                            // checkNotNull throws if the dialog has no message.
                            val vertical = MessageUtils.getScoreAlgo(
                                checkNotNull(
                                    optionsDialogFragment.message
                                )
                            )

                            when (screenName) {
                                // Comments, replies and the fallback branch all log the same
                                // stream event with the same params; only USER_PROFILE differs.
                                ScreenName.COMMENTS, ScreenName.REPLIES -> {
                                    val commonParams = Analytics.populateCommonParams(
                                        Analytics.Itc.STAYING,
                                        vertical,
                                        "cmmt_abuse",
                                        abuseReason
                                    )
                                    val eventParams =
                                        Analytics.populateStreamActionInfo(
                                            checkNotNull(optionsDialogFragment.message),
                                            commonParams,
                                            optionsDialogFragment.position
                                        )
                                    // The reason text goes into the common params and is also
                                    // stored under abuse_reason in the event params.
                                    eventParams["abuse_reason"] = abuseReason
                                    Analytics.logEvent(
                                        "canvass_stream_report_abuse_reason_tap",
                                        true,
                                        Config.EventTrigger.TAP,
                                        eventParams
                                    )
                                }

                                ScreenName.USER_PROFILE -> {
                                    // The user-profile builder takes vertical before Itc, the
                                    // opposite of populateCommonParams, and this branch logs its
                                    // own event name.
                                    val commonParams = Analytics.populateCommonParamsForUserProfile(
                                        vertical,
                                        Analytics.Itc.STAYING,
                                        "cmmt_abuse",
                                        abuseReason
                                    )
                                    val eventParams =
                                        Analytics.populateStreamActionInfo(
                                            checkNotNull(optionsDialogFragment.message),
                                            commonParams,
                                            optionsDialogFragment.position
                                        )
                                    eventParams["abuse_reason"] = abuseReason
                                    Analytics.logEvent(
                                        "canvass_user_history_report_abuse_reason_tap",
                                        true,
                                        Config.EventTrigger.TAP,
                                        eventParams
                                    )
                                }
                                else -> {

                                    val commonParams =
                                        Analytics.populateCommonParams(
                                            Analytics.Itc.STAYING,
                                            vertical,
                                            "cmmt_abuse",
                                            abuseReason
                                        )

                                    val eventParams =
                                        Analytics.populateStreamActionInfo(
                                            checkNotNull(optionsDialogFragment.message),
                                            commonParams,
                                            optionsDialogFragment.position
                                        )
                                    eventParams["abuse_reason"] = abuseReason
                                    Analytics.logEvent(
                                        "canvass_stream_report_abuse_reason_tap",
                                        true,
                                        Config.EventTrigger.TAP,
                                        eventParams
                                    )
                                }
                            }
                        }

                        // The report is sent after any logging and does not depend on whether a
                        // screen name was set.
                        targetFragment.onReportAbuseClicked(
                            checkNotNull(optionsDialogFragment.message),
                            abuseReason
                        )
                        optionsDialogFragment.dialog?.dismiss()
                    }
                } else if (position == optionsDialogFragment.createAbuseOptions().size - 1) {
                    // The list dialog is dismissed before the confirmation dialog, built from the
                    // abuse confirmation string, is shown.
                    optionsDialogFragment.dialog?.dismiss()
                    val warningMessage =
                        optionsDialogFragment
                            .getString(R.string.canvass_abuse_confirmation)
                    optionsDialogFragment.showConfirmationDialog(warningMessage)
                }
            }
            // Any other kind: CozyCategorySpinner
            else -> CozyCategorySpinner.selectPositionOnItemClick(
                target as CozyCategorySpinner,
                parent,
                view,
                position,
                id
            )
        }
    }
}
