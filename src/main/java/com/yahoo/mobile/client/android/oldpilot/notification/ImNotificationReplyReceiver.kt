/*
 * Handles inline replies typed into instant-message notifications and builds the pieces those
 * notifications need. createRemoteInput and createDirectReplyActionIntent make the reply field and
 * the broadcast intent, with the peer's user id carried both in the data URI and as an extra. When
 * the user replies, onReceive reads the peer id and the typed text back out of the intent. It
 * sends the message through TripleDotsHelper and reports the outcome to NotificationLauncher.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.RemoteInput
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.oldpilot.R

class ImNotificationReplyReceiver : BroadcastReceiver() {
    companion object {
        private const val KEY_TEXT_REPLY = "reply"
        private const val KEY_PEER_USER_ID = "peer_user_id"

        private fun getPeerUserId(intent: Intent): String? {
            val peerUserId = intent.getStringExtra(KEY_PEER_USER_ID)

            // Both a missing extra and an empty string become null, so onReceive stops early in
            // either case.
            return if (peerUserId?.isNotEmpty() == true) peerUserId else null
        }

        private fun getReplyMessage(intent: Intent): String? {
            val remoteInput = RemoteInput.getResultsFromIntent(intent)
            return remoteInput?.getCharSequence(KEY_TEXT_REPLY)?.toString()
        }

        fun createDirectReplyActionIntent(context: Context, peerUserId: String): Intent {
            return Intent(context, ImNotificationReplyReceiver::class.java).apply {
                // The timestamp gives each intent its own data URI, so two reply intents for the
                // same peer do not compare equal under Intent.filterEquals.
                data =
                    Uri.parse("${CommonModule.app.customScheme}://im_reply/$peerUserId/" + System.currentTimeMillis())
                putExtra(KEY_PEER_USER_ID, peerUserId)
            }
        }

        fun createRemoteInput(context: Context): RemoteInput {
            return RemoteInput.Builder(KEY_TEXT_REPLY).setLabel(context.getString(R.string.notification_direct_reply_hint))
                .build()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val peerUserId = getPeerUserId(intent) ?: return
        // If the intent carries no remote-input results, or none under the reply key, the
        // broadcast is ignored and nothing is sent.
        val replyMessage = getReplyMessage(intent) ?: return

        // The callback gets a Result. On failure getOrNull is null, so the originally typed text
        // is reported together with the original intent.
        TripleDotsHelper.replyTextMessage(peerUserId, replyMessage) {
            NotificationLauncher.onDirectReplyMessageFinished(
                context,
                intent,
                it.isSuccess,
                it.getOrNull() ?: replyMessage
            )
        }
    }
}
