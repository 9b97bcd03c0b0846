/*
 * Relays skin updates from scrolling content to ContentScrolledHostUiHandler, gating each one on
 * the wrapped fragment. Every callback wraps its work in ScopeHelper.runInScope, which receives
 * the fragment's viewLifecycleOwnerLiveData, the fragment as lifecycle owner and a visibility
 * predicate from the companion. Inside that block the callback passes its arguments unchanged to
 * the matching SkinComponent, or to setContentScrolledInfoProvider. The handler is reached
 * statically, so the listener holds no state beyond the fragment reference. clearAllInfo is the
 * reset path: it pushes null targets into all eight components and then drops the scroll info
 * provider.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledInfoProvider
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ScrollAwareEventListener
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

/**
 * [ScrollAwareEventListener] that forwards skin updates to [ContentScrolledHostUiHandler]
 * through [ScopeHelper.runInScope], so they only run in the [Fragment]'s view lifecycle
 * scope while the fragment is visible.
 */
class FragmentScrollAwareEventListener(private val fragment: Fragment) : ScrollAwareEventListener {

    /**
     * The reset goes through the same runInScope gating as the per-component updates, with
     * isClearAllVisible as its condition, so it is checked against the fragment exactly like they
     * are.
     */
    override fun clearAllInfo() {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isClearAllVisible(fragment) }
        ) {
            // This is the only caller of clearAllInfoInRunInScopeOnly, so the reset runs only
            // inside this scoped block.
            clearAllInfoInRunInScopeOnly()
        }
    }

    // Resets every skin component to its disabled state.
    private fun clearAllInfoInRunInScopeOnly() {
        // Every component gets a null target and a null skin type (cleared config) with
        // applyImmediately = true, so
        // the reset takes effect at once rather than waiting for the next scroll.
        ContentScrolledHostUiHandler.SkinComponent.SearchBar.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.Mask.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.MBoxEntry.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.HeaderIcons.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.TabPreferenceEntry.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.Title.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.Avatar.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        ContentScrolledHostUiHandler.SkinComponent.CapsuleTab.updateInfo(
            null,
            null,
            applyImmediately = true
        )
        // The provider is dropped only after every component is cleared.
        // onContentScrolledInfoProviderUpdated writes the same handler slot, so a later non-null
        // provider from that callback puts one back.
        ContentScrolledHostUiHandler.setContentScrolledInfoProvider(null)
    }

    /**
     * getMaskViews is forwarded as a lambda and is not evaluated here. A null supplier clears the
     * mask target, just as clearAllInfo does.
     */
    override fun onMaskInfoUpdated(
        getMaskViews: (() -> List<View>)?,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        // Same pattern as every other callback: the update runs only through runInScope, and its
        // condition here reads fragment.isVisible via isMaskVisible.
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isMaskVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.Mask.updateInfo(
                getMaskViews,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * Forwards the CapsuleTabs view with its skin type and apply flag to the CapsuleTab component,
     * gated on isCapsuleTabsVisible.
     */
    override fun onCapsuleTabsInfoUpdated(
        capsuleTabs: CapsuleTabs,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isCapsuleTabsVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.CapsuleTab.updateInfo(
                capsuleTabs,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * The argument is nullable. Passing null detaches the provider the same way the final step of
     * clearAllInfo does.
     */
    override fun onContentScrolledInfoProviderUpdated(contentScrolledInfoProvider: ContentScrolledInfoProvider?) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isContentScrolledProviderVisible(fragment) }
        ) {
            // The provider is handed to the handler at once; this callback takes no skin type or
            // apply flag.
            ContentScrolledHostUiHandler.setContentScrolledInfoProvider(contentScrolledInfoProvider)
        }
    }

    /**
     * The in-projection lets any SkinStyleView that can take a MboxEntryStyle, or a supertype of
     * it, be passed as the MBox entry target.
     */
    override fun onMBoxInfoUpdated(
        mboxEntry: SkinStyleView<in SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isMBoxVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.MBoxEntry.updateInfo(
                mboxEntry,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * Forwards the search bar view to the SearchBar component, gated on isSearchBarVisible.
     */
    override fun onSearchBarInfoUpdated(
        searchBar: View,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isSearchBarVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.SearchBar.updateInfo(
                searchBar,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * The list of header icons goes to the HeaderIcons component as a single target and is not
     * split per icon.
     */
    override fun onHeaderIconInfoUpdated(
        headerIcons: List<ImageView>,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isHeaderIconVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.HeaderIcons.updateInfo(
                headerIcons,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * Forwards the title TextView to the Title component, gated on isTitleVisible.
     */
    override fun onTitleInfoUpdated(
        titleTv: TextView,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isTitleVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.Title.updateInfo(
                titleTv,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * Forwards the AvatarImageView to the Avatar component, gated on isAvatarVisible.
     */
    override fun onAvatarInfoUpdated(
        avatarIv: AvatarImageView,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isAvatarVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.Avatar.updateInfo(
                avatarIv,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * Forwards the tab preference entry ImageView to the TabPreferenceEntry component, gated on
     * isTabPreferenceEntryVisible.
     */
    override fun onTabPreferenceEntryInfoUpdated(
        tabPreferenceEntry: ImageView,
        skinType: SkinType,
        applyImmediately: Boolean
    ) {
        ScopeHelper.runInScope(
            viewLifecycleOwnerLiveData = fragment.viewLifecycleOwnerLiveData,
            lifecycleOwner = fragment,
            otherCondition = { isTabPreferenceEntryVisible(fragment) }
        ) {
            ContentScrolledHostUiHandler.SkinComponent.TabPreferenceEntry.updateInfo(
                tabPreferenceEntry,
                skinType,
                applyImmediately
            )
        }
    }

    /**
     * Holds one predicate per callback. Each predicate returns fragment.isVisible through
     * with(fragment), so all ten apply the same test. In androidx, isVisible is true only when the
     * fragment is added, not hidden and its view is attached and visible.
     */
    companion object {

        /**
         * Condition for onContentScrolledInfoProviderUpdated.
         */
        private fun isContentScrolledProviderVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isMBoxVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isMaskVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isCapsuleTabsVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isTabPreferenceEntryVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isSearchBarVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isHeaderIconVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isTitleVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        private fun isAvatarVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }

        /**
         * Condition for clearAllInfo. It reads the same flag as the per-component predicates, so a
         * reset is allowed exactly when updates are.
         */
        private fun isClearAllVisible(fragment: Fragment) = with(fragment) {
            isVisible
        }
    }
}
