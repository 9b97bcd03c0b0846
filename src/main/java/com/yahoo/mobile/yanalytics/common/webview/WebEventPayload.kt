/*
 * A serializable message holding a raw command string and string parameters.
 */
package com.yahoo.mobile.yanalytics.common.webview

import kotlinx.serialization.Serializable

@Serializable
data class WebEventPayload(
    val command: String,
    var parameters: Map<String, String>
) {
    /**
     * Resolves the command again on every call, and unrecognised text gives UNKNOWN rather than an
     * error.
     */
    fun parsedCommand(): Command =
        Command.from(command)
}
