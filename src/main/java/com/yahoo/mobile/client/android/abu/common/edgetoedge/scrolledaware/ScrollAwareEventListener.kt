/*
 * Callback contract for receiving the views whose appearance should track scrolling, each update
 * paired with the SkinType to style it with, plus the current ContentScrolledInfoProvider and a
 * call that discards everything received.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

interface ScrollAwareEventListener {
    /**
     * The provider is nullable, so implementers must cope with having no scrolled content to
     * track.
     */
    fun onContentScrolledInfoProviderUpdated(contentScrolledInfoProvider: ContentScrolledInfoProvider?)

    /**
     * Every update method defaults applyImmediately to true, so callers that omit it get the
     * immediate behaviour.
     */
    fun onAvatarInfoUpdated(avatarIv: AvatarImageView, skinType: SkinType, applyImmediately: Boolean = true)

    fun onTitleInfoUpdated(titleTv: TextView, skinType: SkinType, applyImmediately: Boolean = true)

    fun onSearchBarInfoUpdated(searchBar: View, skinType: SkinType, applyImmediately: Boolean = true)

    fun onHeaderIconInfoUpdated(headerIcons: List<ImageView>, skinType: SkinType, applyImmediately: Boolean = true)

    fun onTabPreferenceEntryInfoUpdated(
        tabPreferenceEntry: ImageView,
        skinType: SkinType,
        applyImmediately: Boolean = true
    )

    /**
     * The in projection accepts any SkinStyleView able to consume MboxEntryStyle or one of its
     * supertypes.
     */
    fun onMBoxInfoUpdated(
        mboxEntry: SkinStyleView<in SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>,
        skinType: SkinType,
        applyImmediately: Boolean = true
    )

    /**
     * Takes a nullable supplier rather than a list, so the mask views are obtained only when
     * invoked, and the supplier itself may be absent.
     */
    fun onMaskInfoUpdated(
        getMaskViews: (() -> List<View>)?,
        skinType: SkinType,
        applyImmediately: Boolean = true
    )

    fun onCapsuleTabsInfoUpdated(
        capsuleTabs: CapsuleTabs,
        skinType: SkinType,
        applyImmediately: Boolean = true
    )

    fun clearAllInfo()
}
