/*
 * A suspend wrapper that forwards to ContentScrolledHostUiHandler.clearAllInfo, so it must be
 * called from a coroutine.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler

suspend fun clearAllInfo() {
    ContentScrolledHostUiHandler.clearAllInfo()
}
