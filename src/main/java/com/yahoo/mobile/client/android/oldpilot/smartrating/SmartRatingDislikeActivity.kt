/*
 * Reuses the generic PopupDialogActivity to show the follow-up prompt that opens after a negative
 * answer to the rating dialog. launchForDislikeFlow fills an intent with the dislike texts and
 * retargets it to this subclass, so the overridden positive handler runs. That handler asks
 * FeedbackUtils to open a contact channel, then lets the base class finish its own handling.
 */
package com.yahoo.mobile.client.android.oldpilot.smartrating

import android.content.Context
import android.content.Intent
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogActivity
import com.yahoo.mobile.client.android.oldpilot.FeedbackUtils
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.share.logging.Log

class SmartRatingDislikeActivity: PopupDialogActivity() {
    companion object {
        private const val TAG = "SmartRatingDislikeActivity"
        fun launchForDislikeFlow(context: Context) {
            context.run {
                getIntent(
                    this,
                    getString(R.string.popup_smart_rating_dislike_title),
                    getString(R.string.popup_smart_rating_dislike_description),
                    getString(R.string.popup_smart_rating_dislike_action_positive),
                    getString(R.string.popup_smart_rating_dislike_action_negative),
                    true)
                    .apply {
                        // Pointing the intent at this class is what makes the
                        // onPositiveButtonClicked override below handle the positive button.
                        setClass(this@run, SmartRatingDislikeActivity::class.java)
                    }
                    .also {
                        startActivity(it)
                    }
            }
        }
    }

    override fun onPositiveButtonClicked(dialogId: Int) {
        Log.d(TAG, "onPositiveButtonClicked(): ask OS to start Mail")
        FeedbackUtils.contactClientService(this)

        // The base handling runs only after the contact request has been started.
        super.onPositiveButtonClicked(dialogId)
    }
}
