/*
 * When a cookie refresh reports success, this launches checkUserInitStateAndRetry on the manager's
 * main scope. Because onFailed is empty, a failed refresh leaves nothing retried.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import kotlinx.coroutines.launch

private class CookieRefreshRetryCallbackB(
    private val manager: MessageSubscribeManager,
) : AccountHelper.RefreshCookieCallback {
    override fun onSuccess() {
        manager.mainScope.launch {
            manager.checkUserInitStateAndRetry()
        }
    }

    override fun onFailed() {
        // Do nothing
    }
}
