/*
 * Forwards skin updates for capsule tabs to the CapsuleTab component of
 * ContentScrolledHostUiHandler as a suspend call. The skin type and the apply-immediately flag are
 * passed through unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

suspend fun onCapsuleTabsInfoUpdated(capsuleTabs: CapsuleTabs, skinType: SkinType, applyImmediately: Boolean) {
    ContentScrolledHostUiHandler.SkinComponent.CapsuleTab.updateInfo(capsuleTabs, skinType, applyImmediately)
}
