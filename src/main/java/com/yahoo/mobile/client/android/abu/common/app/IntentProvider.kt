package com.yahoo.mobile.client.android.abu.common.app

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds the intents for app screens and deep links, so modules can open them without depending on
 * the screens directly.
 */
interface IntentProvider {

    /**
     * Get deep link intent for everyday card tab with uri.
     */
    fun getEverydayCardIntent(context: Context, uri: Uri): Intent

    /**
     * Get deep link intent for everyday card tab with widget id.
     */
    fun getEverydayCardIntent(context: Context, widgetId: String): Intent

    /**
     * Get deep link intent for quick settings profile panel.
     */
    fun getProfileIntent(
        context: Context,
        defaultItem: String = "",
        fullUri: String? = null
    ): Intent

    /**
     * Whether the given item is a valid default item of the profile page.
     */
    fun isValidProfilePageDefaultItem(defaultItem: String): Boolean

    /**
     * Get intent for Newsland.
     */
    fun getNewslandIntentByTabId(
        context: Context,
        tabId: String? = null,
        shouldFallbackDefault: Boolean = false,
        from: String? = null,
    ): Intent

    /**
     * Get intent for Cozyland
     */
    fun getCozylandIntent(
        context: Context,
        tabId: String? = null,
        categoryName: String? = null,
    ): Intent
    /**
     * Unlike getCozylandIntent, tabId is required here, and categoryName has no default so callers
     * must pass it, even if null.
     */
    fun getCozylandEntityListIntent(
        context: Context,
        tabId: String,
        categoryName: String?,
    ): Intent

    /**
     * Get intent for Newsland tab preferences.
     */
    fun getNewslandTabPreferenceIntent(context: Context): Intent

    /**
     * Get intent for clipland.
     */
    fun getCliplandIntentByTabId(
        context: Context,
        tabId: String? = null,
        shouldFallbackDefault: Boolean = false
    ): Intent

    /**
     * Get intent for explore land.
     */
    fun getExplorelandIntent(context: Context): Intent

    /**
     * Get intent for disney land.
     */
    fun getDisneylandIntent(context: Context, uri: Uri): Intent
    /**
     * This takes no uri or tab, unlike the other Disneyland builders.
     */
    fun getHkDisneylandIntent(context: Context): Intent
    /**
     * All arguments beyond context are optional. shouldFallbackDefault is false unless the caller
     * sets it.
     */
    fun getDisneylandIntentByTabId(
        context: Context,
        tabId: String? = null,
        tabArguments: List<String>? = null,
        shouldFallbackDefault: Boolean = false,
        directToPriceSearch: Boolean = false,
        showPriceCompareFeatureHint: Boolean = false
    ): Intent

    /**
     * Get intent for entity
     */
    fun getEntityIntentForUuid(
        context: Context,
        uuid: String,
        type: String
    ): Intent

    /**
     * Get intent for entity using alias
     */
    fun getEntityIntentForAlias(
        context: Context,
        alias: String
    ): Intent

    /**
     * Get intent for video.
     */
    fun getVideoIntentByUUID(
        context: Context,
        uuid: String,
        fromNotification: Boolean = false
    ): Intent

    /**
     * Get intent for video by alias
     */
    fun getVideoIntentByAlias(
        context: Context,
        alias: String,
        fromNotification: Boolean
    ): Intent

    /**
     * Get mbox intent.
     */
    fun getMboxIntent(context: Context): Intent

    /**
     * Get share panel intent.
     */
    fun getSharePanelIntent(
        context: Context,
        text: String?,
        link: String?
    ): Intent

    /**
     * Get canvass panel intent.
     */
    fun getCanvassIntent(
        context: Context,
        namespace: String,
        contextId: String,
        contextUrl: String,
        messageId: String,
        replyId: String?,
        title: String?
    ): Intent

    /**
     * Get discount discount panel intent.
     */
    fun getDiscountTabIntent(context: Context): Intent

    /**
     * Get podcast tab intent.
     */
    fun getPodcastTabIntent(context: Context): Intent

    /**
     * Get Podcast detail panel intent.
     */
    fun getPodcastIntent(
        context: Context,
        podcastId: String,
        episodeId: String
    ): Intent

    /**
     * Builds the intent that shows the rating popup.
     */
    fun getRatingPopupIntent(context: Context) : Intent

    /**
     * Get task list panel intent.
     */
    fun getTaskListIntent(context: Context, fullUri: String?): Intent

    /**
     * Get reward center panel intent.
     */
    fun getRewardCenterIntent(context: Context, fullUri: String?): Intent

    /**
     * Get SavePager panel intent.
     */
    fun getSavePagerRestaurantIntent(context: Context): Intent

    /**
     * A separate SavePager entry that builds the browser screen intent.
     */
    fun getSavePagerBrowserIntent(context: Context): Intent

    /**
     * A separate SavePager entry that builds the media content screen intent.
     */
    fun getSavePagerMediaContentIntent(context: Context): Intent

    /**
     * Get Rush Buy panel intent.
     */
    fun getRushBuyItemIntent(context: Context, itemId: String?): Intent

    /**
     * Get Settings panel intent.
     */
    fun getSettingsIntent(context: Context, itemId: String?): Intent


    /**
     * Get quiz campaign panel intent.
     */
    fun getQuizCampaignIntent(context: Context): Intent

    /**
     * Get Passes panel intent.
     */
    fun getPassesIntent(context: Context, fullUri: String?): Intent

    /**
     * Builds the intent for the day counter list in the everyday card tab.
     */
    fun getEverydayCardDayCounterListIntent(context: Context): Intent

    /**
     * Builds the intent for the invite code input panel.
     */
    fun getInviteCodeInputPanelIntent(context: Context): Intent

    /**
     * from is optional and defaults to null.
     */
    fun getTVTabIntent(context: Context, from: String? = null): Intent

    /**
     * categoryId is required, while title and from default to null.
     */
    fun getTVCategoryIntent(context: Context, categoryId: String, title: String? = null, from: String? = null): Intent

    /**
     * Get search intent.
     */
    fun getSearchIntent(context: Context, customSchemeUri: Uri): Intent
    /**
     * Get home intent for deep link.
     */
    fun getHomeIntentForDeepLink(context: Context, uri: String): Intent

    /**
     * Get MCS default intent.
     */
    fun getMCSDefaultIntent(context: Context): Intent

    /**
     * Builds the intent for the follow pager.
     */
    fun getFollowPagerIntent(context: Context): Intent
}
