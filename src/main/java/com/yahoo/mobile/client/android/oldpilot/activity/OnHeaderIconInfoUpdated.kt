/*
 * Forwards the whole list of header icon views to the HeaderIcons component of
 * ContentScrolledHostUiHandler. The skin type and the apply-immediately flag pass through
 * unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.widget.ImageView
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.skin.SkinType

suspend fun onHeaderIconInfoUpdated(headerIcons: List<ImageView>, skinType: SkinType, applyImmediately: Boolean) {
    ContentScrolledHostUiHandler.SkinComponent.HeaderIcons.updateInfo(headerIcons, skinType, applyImmediately)
}
