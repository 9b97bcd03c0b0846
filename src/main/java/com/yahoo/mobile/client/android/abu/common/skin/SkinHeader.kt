/*
 * Declares the header views a skinned screen can expose, each nullable so an implementer leaves
 * out parts it lacks, plus updateHeaderTheme to push the current theme to them.
 */
package com.yahoo.mobile.client.android.abu.common.skin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

interface SkinHeader {
    val getMaskViews: (() -> List<View>)?
    val getTitleView: TextView?

    val getAvatarImageView: AvatarImageView?

    val getSearchBar: View?

    val getCapsuleTab: CapsuleTabs?

    val getTabPreferenceEntry: ImageView?

    val getMBoxEntry: SkinStyleView<SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>?

    val getHeaderIcons: List<ImageView>?

    fun updateHeaderTheme(applyImmediately: Boolean)

}
