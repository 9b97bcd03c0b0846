/*
 * An event message whose content text and raw action string come from the payload. The action
 * string is mapped to the Action enum, which supplies the label shown for it. Replies are not
 * supported, so no reply metadata is built.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentEvent(
    var content: String? = null,
    var action: String?
) :
    TDSMessageContent() {

    enum class Action(
        val type: String,
        val text: String
    ) {
        /**
         * Each action pairs its wire value with a display label. CANCEL has an empty label.
         */
        SHOW_RESULT("showResult", string(R.string.tds_event_action_show_result)),
        NOTIFY_USER("notifyUser", string(R.string.tds_event_action_notify_user)),
        CANCEL("cancel", "");

        companion object {
            /**
             * Matching is by exact type string. A null or unknown value falls back to SHOW_RESULT,
             * so displayedActionText always gets a label.
             */
            fun from(type: String?): Action = values().find { it.type == type } ?: SHOW_RESULT
        }
    }

    override val messageType: TDSMessageType
        get() = TDSMessageType.EVENT

    /**
     * A null content shows the generic unsupported-message text instead.
     */
    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String =
        content ?: string(R.string.tds_channel_list_received_display_text_unsupported)

    internal val displayedActionText: String
        get() = Action.from(action).text

    override fun createReplyMessageMetaData(): ReplyMessageMetaData? {
        // Not supported
        return null
    }

    override val version: String get() {
        return "1"
    }

    override fun describeContents(): Int {
        return 0
    }
}
