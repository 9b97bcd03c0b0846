/*
 * Base fragment that hands its header views and scroll-content provider to a
 * ScrollAwareEventListener. Subclasses opt in by overriding the view getters, which are all null
 * here. startProvideScrollAwareInfo clears the listener, sends the header theme with
 * applyImmediately false, then sends the content provider, in that order. A skin change resends
 * the theme with applyImmediately true. While the listener is null, every forwarding call is
 * skipped.
 */
package com.yahoo.mobile.client.android.abu.common.skin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ScrollAwareEventListener
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ScrollAwareInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.runInScope
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

abstract class SkinScrollEffectLandFragment : Fragment(), ScrollAwareInfoProvider, SkinPage, SkinHeader {
    override var scrollAwareEventListener: ScrollAwareEventListener? = null

    /**
     * Because these default to null, updateHeaderTheme makes no listener call for any part a
     * subclass leaves alone.
     */
    override val getMaskViews: (() -> List<View>)? = null
    override val getTitleView: TextView? = null
    override val getAvatarImageView: AvatarImageView? = null
    override val getSearchBar: View? = null
    override val getCapsuleTab: CapsuleTabs? = null
    override val getTabPreferenceEntry: ImageView? = null
    override val getMBoxEntry: SkinStyleView<SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>? = null
    override val getHeaderIcons: List<ImageView>? = null

    override fun startProvideScrollAwareInfo() {
        // The steps run through ScopeHelper.runInScope keyed on viewLifecycleOwnerLiveData.
        // Clearing comes first so that info from an earlier provision is gone before the new
        // header and content info are sent.
        ScopeHelper.runInScope(viewLifecycleOwnerLiveData, this) {
            //Clear All previous show info
            scrollAwareEventListener?.clearAllInfo()
            updateHeaderTheme(false)
            updateScrollAwareInfoProvider()
        }
    }

    override fun updateHeaderTheme(applyImmediately: Boolean) {
        // currentSkinType is read once, so every listener call in one pass gets the same value.
        // For example, if only getTitleView is overridden, only onTitleInfoUpdated fires.
        val currentSkinType: SkinType = currentSkinType
        getMaskViews?.let { scrollAwareEventListener?.onMaskInfoUpdated(it, currentSkinType, applyImmediately) }
        getTitleView?.let { scrollAwareEventListener?.onTitleInfoUpdated(it, currentSkinType, applyImmediately) }
        getAvatarImageView?.let { scrollAwareEventListener?.onAvatarInfoUpdated(it, currentSkinType, applyImmediately) }
        getSearchBar?.let { scrollAwareEventListener?.onSearchBarInfoUpdated(it, currentSkinType, applyImmediately) }
        getCapsuleTab?.let { scrollAwareEventListener?.onCapsuleTabsInfoUpdated(it, currentSkinType, applyImmediately) }
        getTabPreferenceEntry?.let { scrollAwareEventListener?.onTabPreferenceEntryInfoUpdated(it, currentSkinType, applyImmediately) }
        getMBoxEntry?.let { scrollAwareEventListener?.onMBoxInfoUpdated(it, currentSkinType, applyImmediately) }
        getHeaderIcons?.let { scrollAwareEventListener?.onHeaderIconInfoUpdated(it, currentSkinType, applyImmediately) }
    }

    override fun updateScrollAwareInfoProvider() {
        val curInfoProvider = currentInfoProvider
        // A missing provider is still reported, as null. A present one is reported inside its own
        // runInScope block.
        if (curInfoProvider == null) {
            scrollAwareEventListener?.onContentScrolledInfoProviderUpdated(null)
        } else {
            curInfoProvider.runInScope {
                scrollAwareEventListener?.onContentScrolledInfoProviderUpdated(curInfoProvider)
            }
        }
    }

    /**
     * FollowSkin by default; subclasses override this to report another SkinType.
     */
    override val currentSkinType: SkinType
        get() = SkinType.FollowSkin

    /**
     * Resends the header theme with applyImmediately true, unlike the false used when provision
     * starts.
     */
    override fun updateUIForSkinChange(skin: SuperAppSkin) {
        updateHeaderTheme(true)
    }
}
