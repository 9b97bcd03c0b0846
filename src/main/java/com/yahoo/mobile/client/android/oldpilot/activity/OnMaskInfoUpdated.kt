/*
 * Forwards mask skin updates to the Mask component of ContentScrolledHostUiHandler. It passes the
 * view-supplying function itself rather than a list, so the handler decides when to call it.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.view.View
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.skin.SkinType

suspend fun onMaskInfoUpdated(getMaskViews: () -> List<View>, skinType: SkinType, applyImmediately: Boolean) {
    ContentScrolledHostUiHandler.SkinComponent.Mask.updateInfo(getMaskViews, skinType, applyImmediately)
}
