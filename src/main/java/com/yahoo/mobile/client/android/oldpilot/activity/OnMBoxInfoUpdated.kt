/*
 * Forwards the MBox entry view, whose style type is MboxEntryStyle, to the MBoxEntry component of
 * ContentScrolledHostUiHandler. This is a suspend call, and the skin type and the
 * apply-immediately flag are kept unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import com.yahoo.mobile.client.android.abu.common.skin.SkinType

suspend fun onMBoxInfoUpdated(mboxEntry: SkinStyleView<SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>, skinType: SkinType, applyImmediately: Boolean) {
    ContentScrolledHostUiHandler.SkinComponent.MBoxEntry.updateInfo(mboxEntry, skinType, applyImmediately)
}
