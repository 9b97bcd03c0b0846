/*
 * Handles clicks in the options dialog's top-level menu by comparing the clicked row's text with
 * localized option titles. A signed-out user with UNVERIFIED status is asked to sign in; any other
 * signed-out status ignores the click. A signed-in user choosing report abuse gets a logged event,
 * and the same list view is switched to the abuse reasons without closing the dialog. Mute logs an
 * event, notifies the target fragment and dismisses the dialog; delete logs, dismisses and asks
 * for confirmation. A row matching none of the three titles does nothing.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.ui.view.adapter.OptionsAdapter
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils

internal class OptionsDialogItemClickListener(
    private val dialogFragment: OptionsDialogFragment
) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {

        // The adapter is read at click time, so once report abuse has replaced it, positions index
        // into the new list.
        val selectedItem = dialogFragment.optionsAdapter.getItem(position)
        val optionTitle = selectedItem.text

        if (!UserAuthUtils.isUserSignedIn()) {
            // Only UNVERIFIED leads anywhere, and only if the target fragment implements the
            // listener; every other signed-out status returns with no effect.
            when (UserAuthUtils.authStatus) {
                UserAuthUtils.AuthStatus.UNVERIFIED -> {
                    val targetFragment = dialogFragment.targetFragment
                    if (targetFragment is OptionsMenuItemClickListener) {
                        targetFragment.onUserSignInRequired()
                    }
                }
                else -> return
            }
        } else {
            // See if the option clicked was "Report Abuse"
            if (TextUtils.equals(optionTitle, dialogFragment.getString(R.string.canvass_report_abuse))) {

                // The screen name is shared mutable state; when it is null, logging is skipped but
                // the adapter swap below still happens.
                val screenName = CanvassParamsProvider.MutableParams.screenName

                screenName?.let {
                    // checkNotNull throws if the dialog holds no message, which stops the click
                    // before the adapter is replaced.
                    val vertical =
                        MessageUtils.getScoreAlgo(checkNotNull(dialogFragment.message))

                    when (screenName) {
                        // Comments, replies and the fallback branch log the same stream event;
                        // only USER_PROFILE uses its own builder and event name.
                        ScreenName.COMMENTS, ScreenName.REPLIES -> {
                            val commonParams =
                                Analytics.populateCommonParams(
                                    Analytics.Itc.STAYING,
                                    vertical,
                                    "cmmt_abuse",
                                    "abuse"
                                )
                            val eventParams =
                                Analytics.populateStreamActionInfo(
                                    checkNotNull(dialogFragment.message),
                                    commonParams,
                                    dialogFragment.position
                                )
                            Analytics.logEvent(
                                "canvass_stream_report_abuse_tap",
                                true,
                                Config.EventTrigger.TAP,
                                eventParams
                            )
                        }

                        ScreenName.USER_PROFILE -> {
                            // Here vertical comes before Itc, the reverse of the
                            // populateCommonParams order used in the other branches.
                            val commonParams = Analytics.populateCommonParamsForUserProfile(
                                vertical,
                                Analytics.Itc.STAYING,
                                "cmmt_abuse",
                                "abuse"
                            )
                            val eventParams =
                                Analytics.populateStreamActionInfo(
                                    checkNotNull(dialogFragment.message),
                                    commonParams,
                                    dialogFragment.position
                                )
                            Analytics.logEvent(
                                "canvass_user_history_report_abuse_tap",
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
                                    "abuse"
                                )
                            val eventParams =
                                Analytics.populateStreamActionInfo(
                                    checkNotNull(dialogFragment.message),
                                    commonParams,
                                    dialogFragment.position
                                )
                            Analytics.logEvent(
                                "canvass_stream_report_abuse_tap",
                                true,
                                Config.EventTrigger.TAP,
                                eventParams
                            )
                        }
                    }
                }

                // Add abuse options into this list for Analytics calls
                dialogFragment.optionsType.add("abuseOptions")
                // Show options menu for report abuse
                dialogFragment.optionsAdapter =
                    OptionsAdapter(
                        dialogFragment.requireActivity(),
                        dialogFragment.createAbuseOptions()
                    )
                // Setting the new adapter on the list view replaces the top-level options in
                // place; the dialog stays open so a reason can be picked next.
                dialogFragment.optionsListView.adapter = dialogFragment.optionsAdapter
            } else if (!optionTitle.isBlank() && optionTitle.contains(dialogFragment.getString(R.string.canvass_mute))) {
                // Mute is matched by containment rather than equality, so any title that includes
                // the mute string matches once blank titles are excluded. Unlike abuse and delete,
                // it ignores the screen name and always logs the stream mute event.
                val vertical = MessageUtils.getScoreAlgo(checkNotNull(dialogFragment.message))
                val commonParams =
                    Analytics.populateCommonParams(
                        Analytics.Itc.STAYING,
                        vertical,
                        "cmmt_mute",
                        "mute"
                    )
                val eventParams = Analytics.populateStreamActionInfo(
                    checkNotNull(dialogFragment.message),
                    commonParams,
                    dialogFragment.position
                )
                Analytics.logEvent(
                    "canvass_stream_mute_tap",
                    true,
                    Config.EventTrigger.TAP,
                    eventParams
                )

                val targetFragment = dialogFragment.targetFragment
                // Only a target fragment that implements the listener learns of the mute; the
                // dialog is dismissed in either case.
                if (targetFragment is OptionsMenuItemClickListener) {
                    targetFragment.onMuteUserClicked(checkNotNull(dialogFragment.message))
                }
                dialogFragment.dialog?.dismiss()
            } else if (TextUtils.equals(
                    optionTitle,
                    dialogFragment.getString(R.string.canvass_delete)
                )
            ) {
                // Delete picks its event by screen name in the same way as report abuse; a null
                // screen name skips only the logging.
                val screenName = CanvassParamsProvider.MutableParams.screenName

                screenName?.let {
                    val vertical =
                        MessageUtils.getScoreAlgo(checkNotNull(dialogFragment.message))

                    when (screenName) {
                        // Comments, replies and the fallback branch send the same stream delete
                        // event; USER_PROFILE logs the user-history variant.
                        ScreenName.COMMENTS, ScreenName.REPLIES -> {
                            val commonParams = Analytics.populateCommonParams(
                                Analytics.Itc.STAYING,
                                vertical,
                                "cmmt_delete",
                                "delete"
                            )
                            val eventParams = Analytics.populateStreamActionInfo(
                                checkNotNull(dialogFragment.message),
                                commonParams,
                                dialogFragment.position
                            )
                            Analytics.logEvent(
                                "canvass_stream_delete_tap",
                                true,
                                Config.EventTrigger.TAP,
                                eventParams
                            )
                        }
                        ScreenName.USER_PROFILE -> {
                            val commonParams = Analytics.populateCommonParamsForUserProfile(
                                vertical,
                                Analytics.Itc.STAYING,
                                "cmmt_delete",
                                "delete"
                            )
                            val eventParams = Analytics.populateStreamActionInfo(
                                checkNotNull(dialogFragment.message),
                                commonParams,
                                dialogFragment.position
                            )
                            Analytics.logEvent(
                                "canvass_user_history_delete_tap",
                                true,
                                Config.EventTrigger.TAP,
                                eventParams
                            )
                        }

                        else -> {
                            val commonParams = Analytics.populateCommonParams(
                                Analytics.Itc.STAYING,
                                vertical,
                                "cmmt_delete",
                                "delete"
                            )
                            val eventParams = Analytics.populateStreamActionInfo(
                                checkNotNull(dialogFragment.message),
                                commonParams,
                                dialogFragment.position
                            )
                            Analytics.logEvent(
                                "canvass_stream_delete_tap",
                                true,
                                Config.EventTrigger.TAP,
                                eventParams
                            )
                        }
                    }
                }
                // The delete itself is not performed here: the options dialog closes first, then a
                // confirmation dialog with the delete warning opens.
                dialogFragment.dialog?.dismiss()
                val warningMessage =
                    dialogFragment.getString(R.string.canvass_delete_confirmation)
                dialogFragment.showConfirmationDialog(warningMessage)
            }
        }
    }
}
