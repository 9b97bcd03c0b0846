/*
 * Binds a MessageSubscribeManager into a one-argument function that forwards each InitState value
 * to onInitStateChanged. The name and JVM signature given to the base class identify that target
 * method.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class InitStateChangedReference(
    receiver: MessageSubscribeManager,
) : FunctionReferenceImpl(1, receiver, MessageSubscribeManager::class.java, "onInitStateChanged", "onInitStateChanged(Lcom/yahoo/mobile/client/android/oldpilot/notification/MessageSubscribeManager\$InitState;)V", 0),
    Function1<MessageSubscribeManager.InitState, Unit> {
    override fun invoke(initState: MessageSubscribeManager.InitState) {
        (this.receiver as MessageSubscribeManager).onInitStateChanged(initState)
    }
}
