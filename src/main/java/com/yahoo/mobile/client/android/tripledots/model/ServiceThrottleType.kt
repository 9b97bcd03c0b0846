/*
 * Names three message operations, each mapped to a fixed string held in value.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class ServiceThrottleType(val value: String) {
    GetMessage("getMessage"),
    SendMessage("sendMessage"),
    RecallMessage("recallMessage")
}
