/*
 * Maps each IntentProvider request to a concrete Intent for one of this app's screens. Most
 * methods delegate to a static factory on an activity, fragment or helper. Requests for a main tab
 * go through MainActivity.getIntent with a SuperAppMainTab and fragment arguments, and many then
 * replace the intent's flags with FLAG_ACTIVITY_CLEAR_TOP. The class keeps no state, so its
 * methods can be called in any order; a few choose their target from their inputs, such as the
 * podcast and share methods.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.valsatec.android.podcast.follow.model.toFollowType
import com.yahoo.mobile.client.android.abu.common.app.IntentProvider
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.abu.common.canvass.CanvassActivity
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.membership.getIntentForMemberPasses
import com.yahoo.mobile.client.android.abu.membership.getIntentForRewardCenter
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.clipland.CliplandFragment
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozyLandingRequest
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozyLandingRequest.PageType
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.entity.EntityActivity
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabActivity
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipActivity
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListActivity
import com.yahoo.mobile.client.android.oldpilot.mysave.MySaveListFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab.CustomizedTabId
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxActivity
import com.yahoo.mobile.client.android.oldpilot.podcast.PodcastHelper
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingActivity
import com.yahoo.mobile.client.android.oldpilot.smartrating.SmartRatingDialogActivity
import com.yahoo.mobile.client.android.oldpilot.smartrating.SmartRatingManagerImpl
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.search.SearchHelper

/**
 * The concrete implementation of IntentProvider in super app.
 */
class SuperAppIntentProvider : IntentProvider {

    /**
     * Validation is delegated to MyTabFragment, so the accepted values are whatever that fragment
     * defines.
     */
    override fun isValidProfilePageDefaultItem(defaultItem: String): Boolean =
        MyTabFragment.isValidProfilePageDefaultItem(defaultItem)

    /**
     * defaultItem and fullUri are packed into fragment arguments by MyTabFragment.createArgs and
     * handed to MyTabActivity.
     */
    override fun getProfileIntent(context: Context, defaultItem: String, fullUri: String?): Intent =
        MyTabActivity.getIntent(context, MyTabFragment.createArgs(defaultItem, fullUri))

    /**
     * fullUri is not read here; the intent targets ChallengeListActivity and carries no extras.
     */
    override fun getTaskListIntent(context: Context, fullUri: String?): Intent =
        Intent(context, ChallengeListActivity::class.java)

    /**
     * No fragment arguments are passed, so only the tab itself is selected.
     */
    override fun getExplorelandIntent(context: Context): Intent =
        MainActivity.getIntent(context, SuperAppMainTab.EXPLORELAND)

    /**
     * tabId may be null; NewslandFragment.createArgsByTabId receives it together with
     * shouldFallbackDefault and from and decides which tab opens.
     */
    override fun getNewslandIntentByTabId(
        context: Context,
        tabId: String?,
        shouldFallbackDefault: Boolean,
        from: String?
    ): Intent =
        MainActivity.getIntent(
            context,
            SuperAppMainTab.NEWSLAND,
            NewslandFragment.createArgsByTabId(tabId, shouldFallbackDefault, from)
        ).apply {
            // Assigning flags replaces any flags MainActivity.getIntent set. With CLEAR_TOP, an
            // existing MainActivity in the task is reused and the activities above it are
            // finished, so repeated deep links do not stack copies.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

    /**
     * Fragment arguments are built only for a non-null tabId, with a DISCOVER landing request that
     * carries categoryName. A null tabId sends null arguments, so categoryName is dropped. Unlike
     * the Newsland methods, no flags are set.
     */
    override fun getCozylandIntent(
        context: Context,
        tabId: String?,
        categoryName: String?
    ): Intent =
        MainActivity.getIntent(
            context,
            SuperAppMainTab.COZYLAND,
            if (tabId != null) CozylandFragment.createArgsByTabId(
                tabId,
                CozyLandingRequest(PageType.DISCOVER, categoryName)
            ) else null
        )

    /**
     * Same tab as getCozylandIntent, but tabId is required and the landing request asks for the
     * ENTITY_LIST page.
     */
    override fun getCozylandEntityListIntent(context: Context, tabId: String, categoryName: String?): Intent =
        MainActivity.getIntent(
            context,
            SuperAppMainTab.COZYLAND,
            CozylandFragment.createArgsByTabId(
                tabId,
                CozyLandingRequest(
                    PageType.ENTITY_LIST,
                    categoryName
                )
            )
        )

    /**
     * Same pattern as the Newsland method, minus the from parameter.
     */
    override fun getCliplandIntentByTabId(
        context: Context,
        tabId: String?,
        shouldFallbackDefault: Boolean
    ): Intent =
        MainActivity.getIntent(
            context,
            SuperAppMainTab.CLIPLAND,
            CliplandFragment.createArgsByTabId(tabId, shouldFallbackDefault)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

    /**
     * The whole uri goes to DisneylandFragment.createNaviArgs instead of a tab id, so the fragment
     * decides where to navigate.
     */
    override fun getDisneylandIntent(context: Context, uri: Uri): Intent =
        MainActivity.getIntent(context, SuperAppMainTab.disneyland, DisneylandFragment.createNaviArgs(uri)).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

    /**
     * A null tabArguments becomes an empty list, so the fragment factory never receives null.
     * shouldFallbackDefault is passed under the name shouldFallbackToDefault.
     */
    override fun getDisneylandIntentByTabId(
        context: Context,
        tabId: String?,
        tabArguments: List<String>?,
        shouldFallbackDefault: Boolean,
        directToPriceSearch: Boolean,
        showPriceCompareFeatureHint: Boolean
    ): Intent =
        MainActivity.getIntent(
            context,
            SuperAppMainTab.disneyland,
            DisneylandFragment.createArgsByTabId(
                tabId = tabId,
                shouldFallbackToDefault = shouldFallbackDefault,
                tabArguments = tabArguments ?: emptyList(),
                directToPriceSearch = directToPriceSearch,
                showPriceCompareFeatureHint = showPriceCompareFeatureHint
            )
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

    /**
     * createMCSArgs takes no input, so this always builds the same Disneyland landing.
     */
    override fun getMCSDefaultIntent(context: Context): Intent =
        MainActivity.getIntent(
            context,
            SuperAppMainTab.disneyland,
            DisneylandFragment.createMCSArgs()
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

    /**
     * Two overloads open the same screen: this one by widget id, the next one by the Uri's string
     * form.
     */
    override fun getEverydayCardIntent(context: Context, widgetId: String): Intent =
        LifeToolsActivity.getIntentByWidgetId(context, widgetId)

    override fun getEverydayCardIntent(context: Context, uri: Uri): Intent =
        LifeToolsActivity.getIntentByWidgetUrl(context, uri.toString())

    override fun getEverydayCardDayCounterListIntent(context: Context): Intent =
        LifeToolsActivity.getEverydayCardDayCounterListIntent(context)

    /**
     * Opens Newsland on the fixed Discount tab id, with fallback disabled.
     */
    override fun getDiscountTabIntent(context: Context): Intent {
        return MainActivity.getIntent(
            context,
            SuperAppMainTab.NEWSLAND,
            NewslandFragment.createArgsByTabId(CustomizedTabId.Discount.tabId, false)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Selects the HKCOMMERCELAND tab with no arguments and no flag change.
     */
    override fun getHkDisneylandIntent(context: Context): Intent =
        MainActivity.getIntent(context, SuperAppMainTab.HKCOMMERCELAND)

    /**
     * Same as getDiscountTabIntent, but on the Podcast tab id.
     */
    override fun getPodcastTabIntent(context: Context): Intent {
        return MainActivity.getIntent(
            context,
            SuperAppMainTab.NEWSLAND,
            NewslandFragment.createArgsByTabId(CustomizedTabId.Podcast.tabId, false)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * The positional false is forwarded unchanged to CliplandFragment.createArgsForTVTab, together
     * with from.
     */
    override fun getTVTabIntent(context: Context, from: String?): Intent {
        return MainActivity.getIntent(
            context,
            SuperAppMainTab.CLIPLAND,
            CliplandFragment.createArgsForTVTab(false, from)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * categoryId, title and from are all forwarded into the Clipland arguments; title may be null.
     */
    override fun getTVCategoryIntent(
        context: Context,
        categoryId: String,
        title: String?,
        from: String?
    ): Intent {
        return MainActivity.getIntent(
            context,
            SuperAppMainTab.CLIPLAND,
            CliplandFragment.createArgsForTvCategory(
                categoryId,
                title,
                from
            )
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Both video methods hand the notification origin flag straight to VodStreamActivity.
     */
    override fun getVideoIntentByUUID(context: Context, uuid: String, fromNotification: Boolean): Intent {
        return VodStreamActivity.getIntentForVideoId(context, uuid, fromNotification)
    }

    override fun getVideoIntentByAlias(context: Context, alias: String, fromNotification: Boolean): Intent {
        return VodStreamActivity.getIntentForVideoAlias(context, alias, fromNotification)
    }

    /**
     * Blank means empty or whitespace-only. Both ids blank opens podcast discovery, and only an
     * episode id blank opens the podcast page. Every other case opens audio playback: podcastId ""
     * with episodeId "e1" skips the first two branches and reaches getAudioIntent with the blank
     * podcastId.
     */
    override fun getPodcastIntent(context: Context, podcastId: String, episodeId: String): Intent {
        return if (podcastId.isBlank() && episodeId.isBlank()) {
            PodcastHelper.getDiscoveryIntent(context)
        } else if (episodeId.isBlank() && !podcastId.isBlank()) {
            PodcastHelper.getPodcastIntent(context, podcastId)
        } else {
            PodcastHelper.getAudioIntent(context, podcastId, episodeId)
        }
    }

    /**
     * The link is sent back through DeepLinkActivity as an ACTION_VIEW intent, so it is routed
     * again like an incoming deep link. Uri.parse does not validate the string. The return type is
     * inferred as Intent.
     */
    override fun getHomeIntentForDeepLink(context: Context, link: String) =
        Intent(context, DeepLinkActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(link)
            // addFlags adds CLEAR_TOP to the intent's existing flags instead of replacing them,
            // unlike the flags assignments elsewhere.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    override fun getQuizCampaignIntent(context: Context): Intent {
        return QuizCampaignActivity.getIntent(context).apply {
            // SINGLE_TOP reuses QuizCampaignActivity if it is already on top instead of launching
            // a second instance; the assignment drops any flags set by its getIntent.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    /**
     * The custom-scheme uri is interpreted by SearchHelper; this method only forces CLEAR_TOP on
     * the result.
     */
    override fun getSearchIntent(context: Context, customSchemeUri: Uri): Intent {
        return SearchHelper.getSearchIntent(context, customSchemeUri).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * The three save-pager methods differ only in the MySaveListFragment.PageType they request.
     */
    override fun getSavePagerRestaurantIntent(context: Context): Intent {
        return MembershipActivity.getSavePagerIntent(context, MySaveListFragment.PageType.RESTAURANT)
    }

    override fun getSavePagerMediaContentIntent(context: Context): Intent {
        return MembershipActivity.getSavePagerIntent(context, MySaveListFragment.PageType.MEDIA_CONTENT)
    }

    override fun getSavePagerBrowserIntent(context: Context): Intent {
        return MembershipActivity.getSavePagerIntent(context, MySaveListFragment.PageType.BROWSER_BOOKMARK)
    }

    /**
     * Opens the follow pager in its variant that shows a follow button.
     */
    override fun getFollowPagerIntent(context: Context): Intent {
        return MembershipActivity.getFollowPagerWithFollowButtonIntent(context)
    }

    /**
     * fullUri is forwarded to the reward center builder.
     */
    override fun getRewardCenterIntent(context: Context, fullUri: String?): Intent {
        return getIntentForRewardCenter(context, fullUri)
    }

    /**
     * fullUri is not forwarded; the passes screen is built from the context alone.
     */
    override fun getPassesIntent(context: Context, fullUri: String?): Intent {
        return getIntentForMemberPasses(context)
    }

    /**
     * Plain explicit intent with no extras.
     */
    override fun getInviteCodeInputPanelIntent(context: Context): Intent {
        return Intent(context, MGMInputPanelActivity::class.java)
    }

    /**
     * Lands on the Home tab with fallback enabled, no from value, and a
     * TabPreferenceLandingRequest so the fragment opens tab preferences on arrival.
     */
    override fun getNewslandTabPreferenceIntent(context: Context): Intent {
        return MainActivity.getIntent(
            context,
            SuperAppMainTab.NEWSLAND,
            NewslandFragment.createArgsByTabId(
                CustomizedTabId.Home.tabId,
                true,
                null,
                NewslandFragment.TabPreferenceLandingRequest()
            )
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Title and description are resolved from string resources through string(); the third value
     * is passed as the literal "link".
     */
    override fun getRatingPopupIntent(context: Context): Intent {
        return SmartRatingDialogActivity.getIntent(
            context,
            SmartRatingManagerImpl.UIConfig(
                string(R.string.popup_smart_rating_title_general),
                string(R.string.popup_smart_rating_desc_general),
                "link"
            )
        )
    }

    /**
     * itemId may be null and is passed through unchanged to DisneylandFragment.createRushBuyArgs.
     */
    override fun getRushBuyItemIntent(context: Context, itemId: String?): Intent {
        return MainActivity.getIntent(
            context,
            SuperAppMainTab.disneyland,
            DisneylandFragment.createRushBuyArgs(itemId)
        ).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * No extras are added beyond what MboxActivity.getIntent builds.
     */
    override fun getMboxIntent(context: Context): Intent {
        return MboxActivity.getIntent(context)
    }

    /**
     * itemId may be null and is passed through unchanged to MySettingActivity.
     */
    override fun getSettingsIntent(context: Context, itemId: String?): Intent {
        return MySettingActivity.getIntent(context, itemId)
    }

    /**
     * Entities can be opened by alias here or by uuid in the next method.
     */
    override fun getEntityIntentForAlias(context: Context, alias: String): Intent =
        EntityActivity.getLaunchIntentForAlias(context, alias)

    /**
     * The raw type string is converted with toFollowType before reaching EntityActivity.
     */
    override fun getEntityIntentForUuid(context: Context, uuid: String, type: String): Intent =
        EntityActivity.getLaunchIntentForUuid(context, uuid, type.toFollowType())

    override fun getSharePanelIntent(context: Context, text: String?, link: String?): Intent {
        val shareLink = when {
            // When both text and link are present the link is appended after a newline; otherwise
            // whichever of them is present is sent alone.
            !text.isNullOrEmpty() && !link.isNullOrEmpty() -> "$text\n$link" // text + link
            // Example: text "Hi" with a null link fails the first branch and yields "Hi". When
            // both are null or empty, the empty string is still sent as the share text.
            !text.isNullOrEmpty() -> text
            !link.isNullOrEmpty() -> link
            else -> ""
        }

        // ACTION_SEND with type text/plain lets any app that accepts plain text receive the share.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareLink)
            type = "text/plain"
        }
        // createChooser wraps the send intent so the system always shows an app picker, titled
        // from a string resource, instead of reusing a remembered default.
        return Intent.createChooser(shareIntent, context.getString(R.string.common_share_chooser_title))
    }

    /**
     * Argument order differs from this signature: contextId and contextUrl come before namespace
     * in CanvassActivity.getIntent, and a null title becomes "".
     */
    override fun getCanvassIntent(
        context: Context,
        namespace: String,
        contextId: String,
        contextUrl: String,
        messageId: String,
        replyId: String?,
        title: String?
    ): Intent = CanvassActivity.getIntent(
        context, contextId, contextUrl, title ?: "",
        namespace, messageId, replyId
    )
}
