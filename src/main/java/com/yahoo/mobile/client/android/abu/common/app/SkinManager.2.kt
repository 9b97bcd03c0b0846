package com.yahoo.mobile.client.android.abu.common.app

import android.content.res.Resources

import com.yahoo.mobile.client.android.abu.common.CommonModule

/**
 * This will apply current skin to the given theme.
 */
fun Resources.Theme.withCurrentSkin() {
    // Passing true for force lets the skin's attributes override values the theme already defines.
    applyStyle(CommonModule.app.skinManager.currentSkinResId, true)
}
