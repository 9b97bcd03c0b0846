/*
 * Wraps a MessageSubscribeManager as a String-to-Unit function bound to its logD, so the manager's
 * debug logger can be passed around as a plain callback.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class DebugLogReference(
    receiver: MessageSubscribeManager,
) : FunctionReferenceImpl(1, receiver, MessageSubscribeManager::class.java, "logD", "logD(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(msg: String) {
        (this.receiver as MessageSubscribeManager).logD(msg)
    }
}
