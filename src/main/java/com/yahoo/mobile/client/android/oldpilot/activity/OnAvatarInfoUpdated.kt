/*
 * Forwards skin updates for an avatar view to the Avatar component of ContentScrolledHostUiHandler
 * as a suspend call. The skin type and the apply-immediately flag are passed through unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView

suspend fun onAvatarInfoUpdated(avatarIv: AvatarImageView, skinType: SkinType, applyImmediately: Boolean) {
    ContentScrolledHostUiHandler.SkinComponent.Avatar.updateInfo(avatarIv, skinType, applyImmediately)
}
