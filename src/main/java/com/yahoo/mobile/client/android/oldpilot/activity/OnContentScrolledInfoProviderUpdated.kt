/*
 * Hands the given ContentScrolledInfoProvider to ContentScrolledHostUiHandler. Because this is a
 * suspend wrapper, callers must run it inside a coroutine.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider

suspend fun onContentScrolledInfoProviderUpdated(contentScrolledInfoProvider: ContentScrolledInfoProvider) {
    ContentScrolledHostUiHandler.setContentScrolledInfoProvider(contentScrolledInfoProvider)
}
