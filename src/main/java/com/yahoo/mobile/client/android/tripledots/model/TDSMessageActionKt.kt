/*
 * Turns the message actions into MessageActionConfig actions, keeping their order. Each element
 * maps to the constant with the same name, so duplicates stay duplicated and an empty list gives
 * an empty list. For example, [PIN, COPY, PIN] becomes [PIN, COPY, PIN].
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.config.MessageActionConfig

internal fun List<TDSMessageAction>.toActions(): List<MessageActionConfig.Action> {
    // Results are added to a new mutable list that is returned under the read-only List type.
    return mutableListOf<MessageActionConfig.Action>().also { actions ->
        this.forEach {
            // A TDSMessageAction constant added later needs its own branch here to be carried
            // across.
            when (it) {
                TDSMessageAction.COPY -> {
                    actions += MessageActionConfig.Action.COPY
                }
                TDSMessageAction.REPLY -> {
                    actions += MessageActionConfig.Action.REPLY
                }
                TDSMessageAction.REPORT_ABUSE -> {
                    actions += MessageActionConfig.Action.REPORT_ABUSE
                }
                TDSMessageAction.RECALL -> {
                    actions += MessageActionConfig.Action.RECALL
                }
                TDSMessageAction.PIN -> {
                    actions += MessageActionConfig.Action.PIN
                }
                TDSMessageAction.EMOJI -> {
                    actions += MessageActionConfig.Action.EMOJI
                }
                TDSMessageAction.CANCEL_EVENT -> {
                    actions += MessageActionConfig.Action.CANCEL_EVENT
                }
                TDSMessageAction.DOWNLOAD -> {
                    actions += MessageActionConfig.Action.DOWNLOAD
                }
                TDSMessageAction.BAN -> {
                    actions += MessageActionConfig.Action.BAN
                }
                TDSMessageAction.COPY_MESSAGE_ID -> {
                    actions += MessageActionConfig.Action.COPY_MESSAGE_ID
                }
            }
        }
    }
}
