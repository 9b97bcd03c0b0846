/*
 * Holds the vocabulary for message popup actions: a Condition pairs a message type with a Role,
 * and each Action maps itself to an icon and a localized label for display.
 */
package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.MessageType

internal object MessageActionConfig {

    /**
     * Being a data class, two Conditions with the same type and role are equal and hash alike, so
     * one can serve as a map or set key.
     */
    data class Condition(val messageType: MessageType, val role: Role)

    /**
     * Each role carries a lowercase string in value, kept separate from the constant name.
     */
    enum class Role(val value: String) {
        SENDER("sender"),
        VIEWER("viewer"),
        ADMIN("admin")
    }

    enum class Action {
        COPY,
        REPLY,
        REPORT_ABUSE,
        RECALL,
        PIN,
        EMOJI,
        CANCEL_EVENT,
        DOWNLOAD,
        BAN,
        COPY_MESSAGE_ID,
        HIDE_MESSAGE,
        CANCEL_HIDE_MESSAGE;

        /**
         * EMOJI and COPY_MESSAGE_ID have no icon of their own and fall through else to the alert
         * icon; a newly added constant would also land there silently.
         */
        @DrawableRes
        fun getDisplayDrawableRes(): Int {
            return when (this) {
                COPY -> R.drawable.tds_vt_ic_action_copy
                REPLY -> R.drawable.tds_vt_ic_action_reply
                REPORT_ABUSE -> R.drawable.tds_vt_ic_action_report
                RECALL -> R.drawable.tds_vt_ic_action_recall
                PIN -> R.drawable.tds_vt_ic_action_pin
                CANCEL_EVENT -> R.drawable.tds_vt_ic_action_cancel_event
                DOWNLOAD -> R.drawable.tds_vt_ic_action_download
                BAN -> R.drawable.tds_vt_ic_action_ban
                HIDE_MESSAGE -> R.drawable.tds_vt_ic_action_hide_message
                CANCEL_HIDE_MESSAGE -> R.drawable.tds_vt_ic_action_cancel_hide_message
                else -> R.drawable.tds_vt_ic_action_alert
            }
        }

        /**
         * Unlike the icon lookup, this when has no else, so it must list every constant, and
         * adding one to Action fails compilation until a label is mapped here.
         */
        fun getDisplayName(): String {
            return when (this) {
                COPY -> string(R.string.tds_message_bubble_popup_window_copy)
                REPLY -> string(R.string.tds_message_bubble_popup_window_reply)
                REPORT_ABUSE -> string(R.string.tds_message_bubble_popup_window_report_abuse)
                RECALL -> string(R.string.tds_message_bubble_popup_window_retract)
                PIN -> string(R.string.tds_message_bubble_popup_window_pin)
                EMOJI -> string(R.string.tds_message_bubble_popup_window_emoji)
                CANCEL_EVENT -> string(R.string.tds_message_bubble_popup_window_cancel_event)
                DOWNLOAD -> string(R.string.tds_message_bubble_popup_window_download)
                BAN -> string(R.string.tds_message_bubble_popup_window_ban)
                COPY_MESSAGE_ID -> string(R.string.tds_message_bubble_popup_window_copy_message_id)
                HIDE_MESSAGE -> string(R.string.tds_message_bubble_popup_window_hide_message)
                CANCEL_HIDE_MESSAGE -> string(R.string.tds_message_bubble_popup_window_cancel_hide_message)
            }
        }
    }
}
