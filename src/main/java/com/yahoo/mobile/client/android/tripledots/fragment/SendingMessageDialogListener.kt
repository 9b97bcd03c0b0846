/*
 * Listener for the send-now confirmation dialog: cancel only dismisses, while confirm sends the
 * draft, logs the send and then dismisses.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import java.util.Calendar

class SendingMessageDialogListener(
    private val fragment: ScheduleMessageTimePickerFragment
) : DialogueFactory.SimpleDialogueGroupActionButtonClickListener() {
    override fun onNegativeButtonClicked(dialog: Dialog?) {
        dialog?.dismiss()
    }

    override fun onPositiveButtonClicked(dialog: Dialog?) {
        fragment.sendBubble()
        // Hour of day in the default time zone at the moment of sending, 0 to 23, logged with the
        // draft's bubble count.
        val sendingTiming = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        fragment.tracker.logBroadcastSendNow(sendingTiming, fragment.draftBubble.bubbles.size)
        dialog?.dismiss()
    }
}
