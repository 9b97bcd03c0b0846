/*
 * Message actions that toActions maps one to one onto the config actions of the same name.
 */
package com.yahoo.mobile.client.android.tripledots.model

/**
 * Same as MessageActionConfig.Action
 */
enum class TDSMessageAction {
    COPY,
    REPLY,
    REPORT_ABUSE,
    RECALL,
    PIN,
    EMOJI,
    CANCEL_EVENT,
    DOWNLOAD,
    BAN,
    COPY_MESSAGE_ID
}
