package com.yahoo.mobile.client.android.oldpilot.livechat

/**
 * Connection settings of the live chat realtime database. The app's own entry, [liveChatConfig],
 * points at a database served on this machine (a local realtime database emulator).
 */
data class LiveChatConfig(
    val appId: String,
    val apiKey: String,
    val databaseUrl: String
) {
    companion object {
        @JvmStatic
        val liveChatConfig = LiveChatConfig(
            appId = "superapp-livechat",
            apiKey = "superapp-livechat-local",
            databaseUrl = "http://localhost:9000/?ns=superapp-livechat"
        )
    }
}
