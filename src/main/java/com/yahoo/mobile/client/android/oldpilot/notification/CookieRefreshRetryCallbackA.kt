/*
 * After a successful cookie refresh, this relaunches the manager's user init state check on its
 * main scope. A failed refresh ends without any retry.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import kotlinx.coroutines.launch

private class CookieRefreshRetryCallbackA(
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
