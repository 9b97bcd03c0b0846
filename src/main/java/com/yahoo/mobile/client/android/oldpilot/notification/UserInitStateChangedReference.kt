/*
 * Binds a MessageSubscribeManager into a function that forwards each UserInitState update to
 * onUserInitStateChanged. The cast in invoke holds because the constructor stores that manager as
 * the bound receiver.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class UserInitStateChangedReference(
    receiver: MessageSubscribeManager,
) : FunctionReferenceImpl(1, receiver, MessageSubscribeManager::class.java, "onUserInitStateChanged", "onUserInitStateChanged(Lcom/yahoo/mobile/client/android/oldpilot/notification/MessageSubscribeManager\$UserInitState;)V", 0),
    Function1<MessageSubscribeManager.UserInitState, Unit> {
    override fun invoke(userInitState: MessageSubscribeManager.UserInitState) {
        (this.receiver as MessageSubscribeManager).onUserInitStateChanged(userInitState)
    }
}
