/*
 * Subscribes or unsubscribes a single topic for a Yahoo account through the SDK wrapper's
 * association calls. It reports the outcome to the caller as a Boolean and asks for account
 * revalidation when the SDK fails with an association auth error.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.notification.ShadowfaxAssociationAuthException

private suspend fun MessageSubscribeManager.applySubscriptionChange(
    yahooAccount: MessageSubscribeManager.YahooAccount,
    onResultCallback: (Boolean) -> Unit,
    isSubscribe: Boolean,
    topic: Topic,
) {
    val association = toAssociation(yahooAccount)
    // The association is resolved first. If the account passed in is no longer the manager's
    // current account, the request is dropped and onResultCallback is never invoked.
    if (account != yahooAccount) {
        return
    }
    when (association) {
        // Without an association no change can be made, so the caller gets false.
        null -> onResultCallback(false)
        else ->
            when (isSubscribe) {
                true ->
                    sdkWrapper.subscribeTopicOnAssociation(setOf(topic), association, shouldSync = true) {
                        onSubscribeFinished(it, onResultCallback)
                    }
                false ->
                    sdkWrapper.unsubscribeTopicOnAssociation(
                        setOf(topic),
                        association,
                        shouldSync = true,
                    ) {
                        onUnsubscribeFinished(it, onResultCallback)
                    }
            }
    }
}

private fun MessageSubscribeManager.onSubscribeFinished(
    ex: Exception?,
    onResultCallback: (Boolean) -> Unit,
) {
    // Any null exception counts as success. An auth failure also triggers ensureAccountValidate,
    // but only after the callback has run.
    onResultCallback(ex == null)
    if (ex is ShadowfaxAssociationAuthException) {
        accountHelper.ensureAccountValidate(null)
    }
}

private fun MessageSubscribeManager.onUnsubscribeFinished(
    ex: Exception?,
    onResultCallback: (Boolean) -> Unit,
) {
    onResultCallback(ex == null)
    if (ex is ShadowfaxAssociationAuthException) {
        accountHelper.ensureAccountValidate(null)
    }
}
