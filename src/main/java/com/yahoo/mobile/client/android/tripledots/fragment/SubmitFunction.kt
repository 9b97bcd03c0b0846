/*
 * Runs when the user submits the time picker. It picks the confirmation dialog according to
 * whether scheduling is checked. It passes the matching listener, so the dialog's confirm button
 * leads to either a scheduled send or an immediate send.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

internal class SubmitFunction(private val fragment: ScheduleMessageTimePickerFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.viewModel.checkedState.value == true) {
            // Scheduling requires a chosen time; if none is set, this throws instead of showing a
            // dialog.
            val scheduledTime = fragment.viewModel.sendTime.value ?: throw IllegalStateException("timeToSend should not be empty")

            // The content embeds the scheduled time, cut from milliseconds to whole seconds
            // (90,500 ms becomes 90) before toTimeText formats it with TDSDateTimeFormat.YMDHM.
            fragment.createAndShowDialog(
                title = string(R.string.tds_pending_bubble_scheduling_send_confirm_title),
                content = string(R.string.tds_pending_bubble_scheduling_send_confirm_content, scheduledTime.timeInMillis
                    .div(1000).toTimeText(TDSDateTimeFormat.YMDHM)),
                listener = fragment.sendingScheduledMessageDialogListener,
                tag = "ScheduleMessageConfirmDialog"
            )
        } else {
            // Unchecked means send now: the dialog shows no time and uses the immediate-send
            // listener.
            fragment.createAndShowDialog(
                title = string(R.string.tds_pending_bubble_send_confirm_title),
                content = string(R.string.tds_pending_bubble_send_confirm_content),
                listener = fragment.sendingMessageDialogListener,
                tag = "SaveDraftConfirmDialog"
            )
        }
    }
}
