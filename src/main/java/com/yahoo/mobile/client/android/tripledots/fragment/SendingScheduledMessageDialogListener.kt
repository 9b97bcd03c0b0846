/*
 * Listener for the scheduled-send confirmation. On confirm it dismisses the dialog and refreshes
 * the fragment's UI for the chosen time. It then checks that the time is still in range and has no
 * pending-bubble conflict, and only then schedules the send and logs it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.text.format.DateUtils
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SendingScheduledMessageDialogListener(
    private val fragment: ScheduleMessageTimePickerFragment
) : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {

    override fun onNegativeButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
    }

    override fun onPositiveButtonClicked(dialog: Dialog?) {
        // A time must be chosen before this dialog is confirmed; a null value throws here, before
        // the coroutine starts.
        val selectedTime = fragment.viewModel.sendTime.value ?: throw IllegalStateException("timeToSend should not be empty")
        // launchWhenStarted suspends this block whenever the fragment is below STARTED, so the
        // checks and the send only run while it is visible.
        fragment.lifecycleScope.launchWhenStarted {
            dialog?.dismiss()
            fragment.updateUIBehavior(selectedTime, true)

            val isInTimeRange = fragment.isInTimeRange(selectedTime)
            // When the time is out of range, nothing is sent or logged.
            if (!isInTimeRange) {
                return@launchWhenStarted
            }

            val isPendingBubbleTimeConflict = fragment.isPendingBubbleTimeConflict(selectedTime)

            if (!isPendingBubbleTimeConflict) {
                fragment.sendScheduledBubble()
                val sendingHour = selectedTime[Calendar.HOUR_OF_DAY]
                val sendingTimeDiff = selectedTime.timeInMillis - now()
                // Days ahead for the log: more than 24 hours away gives whole days, so 50 hours
                // gives 2; otherwise a time later today gives 0 and anything else gives 1.
                val scheduledDays = TimeUnit.MILLISECONDS.let {
                    when {
                        it.toHours(sendingTimeDiff) > 24 -> it.toDays(sendingTimeDiff)
                        DateUtils.isToday(selectedTime.timeInMillis) -> 0L
                        else -> 1L
                    }
                }
                fragment.tracker.logBroadcastSendScheduled(sendingHour, scheduledDays, fragment.draftBubble.bubbles.size)
            }
        }
    }
}
