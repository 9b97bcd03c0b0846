/*
 * Wraps a MessageSubscribeManager as a one-argument function that passes a nullable IAccount on to
 * the manager's onAccountChanged. The manager's handler can then be handed wherever a Function1
 * callback is expected.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.quatador.mobile.platform.phoenix.core.IAccount
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class AccountChangedReference(
    receiver: MessageSubscribeManager,
) : FunctionReferenceImpl(1, receiver, MessageSubscribeManager::class.java, "onAccountChanged", "onAccountChanged(Lcom/quatador/mobile/platform/phoenix/core/IAccount;)V", 0),
    Function1<IAccount?, Unit> {
    override fun invoke(
        account: IAccount?,
    ) {
        (this.receiver as MessageSubscribeManager).onAccountChanged(account)
    }
}
