package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.everyday.ExtensionTopicManager
import com.yahoo.mobile.client.android.abu.notification.ShadowfaxSdkManager

/**
 * MessageSubscribeDebugger stores unstructured debugging messages.
 */
abstract class MessageSubscribeDebugger {
    /**
     * [getDebugMessages] returns info/warning messages gathered so far.
     */
    abstract fun getDebugMessages(): String

    /**
     * [appendDebugMessages] appends info messages describing the current subscription state on the
     * local device.
     *
     * @param messagingSdkManager for some debugging messages
     * @param accountHelper for some debugging messages
     * @param topicListProvider for some debugging messages
     * @param prefs for some debugging messages
     */
    internal abstract fun appendDebugMessages(messagingSdkManager: ShadowfaxSdkManager, accountHelper: AccountHelper, topicListProvider: TopicListProvider, prefs: NotificationPreferences)

    /**
     * [appendDebugMessages] appends the state of the given set of extension topics to debug messages
     */
    abstract fun appendDebugMessages(extensionTopicManagers: Set<ExtensionTopicManager>)

    /**
     * Single free-form info message; storage and format are up to subclasses.
     */
    abstract fun appendDebugMessage(msg: String)

    /**
     * Error-level counterpart of appendDebugMessage.
     */
    abstract fun appendErrorMessage(msg: String)
}
