package com.yahoo.mobile.client.android.abu.common.app

import android.content.Context
import android.content.res.Resources
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import com.yahoo.mobile.client.android.abu.common.CommonModule

/**
 * Tool class to manage Skin setting, also provides helper functions related to Skin.
 */
interface SkinManager {

    /**
     * Emits the selected skin whenever set changes it.
     */
    fun currentSkinLiveData(): LiveData<SuperAppSkin>

    val allConfig: List<SkinConfig>

    val currentConfig: SkinConfig

    val currentSkinResId: Int

    /**
     * With no argument, this resets to SuperAppSkin.DEFAULT.
     */
    fun set(skinType: SuperAppSkin = SuperAppSkin.DEFAULT)

    /**
     * With no argument, this returns the resource of the default skin.
     */
    fun getSkinResIdFromType(skinType: SuperAppSkin = SuperAppSkin.DEFAULT): Int

    /**
     * When skinResId is null, the current skin is used. defaultValue is a color resource, but the
     * result is a resolved color int; without one, an unresolved attr gives transparent.
     */
    @ColorInt
    fun getStyledColor(
        context: Context,
        skinResId: Int? = null,
        @AttrRes attr: Int,
        @ColorRes defaultValue: Int = android.R.color.transparent
    ): Int

    /**
     * Resolves attr to a resource id against the given skin or the current one, and falls back to
     * defaultValue.
     */
    fun getStyledResourceId(
        context: Context,
        skinResId: Int? = null,
        @AttrRes attr: Int,
        @AnyRes defaultValue: Int = 0
    ): Int
}

/**
 * This will apply current skin to the given theme.
 */
fun Resources.Theme.withCurrentSkin() {
    // Passing true for force lets the skin's attributes override values the theme already defines.
    applyStyle(CommonModule.app.skinManager.currentSkinResId, true)
}
