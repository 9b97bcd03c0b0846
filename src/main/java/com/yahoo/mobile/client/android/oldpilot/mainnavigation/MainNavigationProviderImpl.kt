/*
 * Defines the five lands of the bottom navigation and looks them up by menu id or by land. The
 * list is built once through createTab, which gives each land its menu id, icon, title, tracking
 * name and space id source. Both lookups search that list.
 */
package com.yahoo.mobile.client.android.oldpilot.mainnavigation

import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The lands of the app: news first (the default), then shopping (the Hong Kong commerce land in
 * Hong Kong, see [SuperAppMainTab.disneyland]), lifestyle, clips and explore.
 */
class MainNavigationProviderImpl : MainNavigationProvider {

    /**
     * SuperAppMainTab.disneyland is read only here, so the shopping land this provider offers
     * stays fixed for the provider's lifetime.
     */
    override val tabs: List<MainNavigationTab> = listOf(
        SuperAppMainTab.NEWSLAND,
        SuperAppMainTab.disneyland,
        SuperAppMainTab.COZYLAND,
        SuperAppMainTab.CLIPLAND,
        SuperAppMainTab.EXPLORELAND
    ).map { createTab(it) }

    override val defaultNavigationId: Int = R.id.main_navigation_newsland

    /**
     * Returns null for a menu id that no tab in the list carries.
     */
    override fun getTabByNavigationId(navigationId: Int): MainNavigationTab? =
        tabs.find { it.navigationResId == navigationId }

    /**
     * If disneyland resolved to HKCOMMERCELAND, asking for DISNEYLAND gives -1, because only the
     * land that went into tabs can be found.
     */
    override fun getNavigationIdForTab(tab: SuperAppMainTab): Int =
        tabs.find { it.tab == tab }?.navigationResId ?: -1

    /**
     * Each space id is passed as a lambda, so SpaceIdUtils is asked only when the tab's spaceId is
     * read.
     */
    private fun createTab(tab: SuperAppMainTab): MainNavigationTab = when (tab) {
        SuperAppMainTab.NEWSLAND -> MainNavigationTab(
            tab, R.id.main_navigation_newsland, R.drawable.ic_main_newsland,
            R.string.main_navigation_newsland, "newsland"
        ) { SpaceIdUtils.getSpaceIdGroup().spaceIdNewsland }
        SuperAppMainTab.DISNEYLAND -> MainNavigationTab(
            tab, R.id.main_navigation_disneyland, R.drawable.ic_main_disneyland,
            R.string.main_navigation_disneyland, "disneyland"
        ) { SpaceIdUtils.getSpaceIdGroup().spaceIdDisneyland }
        // Hong Kong commerce reuses the disneyland icon but has its own menu id, title and
        // commerce space id.
        SuperAppMainTab.HKCOMMERCELAND -> MainNavigationTab(
            tab, R.id.main_navigation_hkcommerceland, R.drawable.ic_main_disneyland,
            R.string.hk_disneyland_title, "hkcommerceland"
        ) { SpaceIdUtils.getSpaceIdGroup().spaceIdCommerce }
        SuperAppMainTab.COZYLAND -> MainNavigationTab(
            tab, R.id.main_navigation_cozyland, R.drawable.ic_main_cozyland,
            R.string.main_navigation_cozyland, "cozyland"
        ) { SpaceIdUtils.getSpaceIdGroup().spaceIdCozyland }
        SuperAppMainTab.CLIPLAND -> MainNavigationTab(
            tab, R.id.main_navigation_clipland, R.drawable.ic_main_clipland,
            R.string.main_navigation_clipland, "clipland"
        ) { SpaceIdUtils.getSpaceIdGroup().spaceIdClips }
        SuperAppMainTab.EXPLORELAND -> MainNavigationTab(
            tab, R.id.main_navigation_exploreland, R.drawable.ic_main_exploreland,
            R.string.exploreland_title, "exploreland"
        ) { SpaceIdUtils.getSpaceIdGroup().spaceIdExploreland }
    }
}
