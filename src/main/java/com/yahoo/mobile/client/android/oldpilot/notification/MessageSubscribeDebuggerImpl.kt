/*
 * Routes single debug and error messages straight to the platform log under one shared tag; the
 * bulk overloads do nothing and nothing is stored.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.ExtensionTopicManager
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxSdkManager
import com.yahoo.mobile.client.share.logging.Log

class MessageSubscribeDebuggerImpl : MessageSubscribeDebugger() {
    /**
     * Returns Unit without reading any of its four inputs.
     */
    override fun appendDebugMessages(
        messagingSdkManager: ShadowfaxSdkManager,
        accountHelper: AccountHelper,
        topicListProvider: TopicListProvider,
        prefs: NotificationPreferences
    ) = Unit

    override fun appendDebugMessages(extensionTopicManagers: Set<ExtensionTopicManager>) = Unit

    override fun appendDebugMessage(msg: String) {
        Log.d("MessageSubscribeManager", msg)
    }

    override fun appendErrorMessage(msg: String) {
        Log.e("MessageSubscribeManager", msg)
    }

    /**
     * Always returns an empty string, since appended messages are only logged and never buffered.
     */
    override fun getDebugMessages(): String = ""
}
