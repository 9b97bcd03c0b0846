/*
 * Turns taps and long presses in the news stream into deep links, video playback or a
 * content-feedback drawer. It holds its fragment only through a weak reference, so each action
 * first looks up the fragment's context or activity and does nothing once the fragment is gone.
 * Link clicks go through openUrl with a browser bundle from prepareBundleForUrl, and video clicks
 * go through openVideo. Long presses and feedback "more" clicks open a ContentFeedbackDrawer whose
 * listener calls back into the two handle methods. Subclasses may supply the adapter and the
 * browser tail action, both null by default.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.NavigationTailAction
import com.yahoo.mobile.client.android.abuwebbrowser.WebNewsStory
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentFeedbackHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.Banner
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.BreakingNews
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.Shortcuts
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.StreamContentFeedbackItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.VideoItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackDrawer
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackDrawer.ContentFeedbackClickListener
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackEventHandler
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackEventHandler.ContentFeedbackInfoProvider
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import java.lang.ref.WeakReference

open class NewslandStreamAdapterEventListener(fragment: Fragment) :
    SimpleStreamAdapterEventListener() {
    /**
     * The fragment is held weakly so this listener does not keep a destroyed fragment alive; every
     * use goes through get() and accepts null.
     */
    private val fragmentRef = WeakReference(fragment)

    private val activity: Activity?
        get() = fragmentRef.get()?.activity

    private val context: Context?
        get() = fragmentRef.get()?.context

    /**
     * Subclasses override this so a problem report can mark and refresh the reported item; with
     * null the report is still forwarded and the toast shown, but no list item changes.
     */
    open val adapter: NewslandStreamAdapter?
        get() = null

    /**
     * Passed into every browser bundle built by prepareBundleForUrl.
     */
    open val browserNavigationTailAction: NavigationTailAction?
        get() = null

    override fun onStreamItemClicked(
        item: StreamAdapterItem,
        streamContent: StreamContent
    ) {
        // A video item with a null uuid is ignored and does not fall back to onContentClicked;
        // every other item is routed by the content type of streamContent.
        when (item) {
            is VideoItem -> item.video.uuid?.let { openVideo(it) }
            else -> onContentClicked(streamContent)
        }
    }

    /**
     * Returns true even when the item is not a feedback item or the drawer cannot be shown, so the
     * long press is always reported as consumed.
     */
    override fun onStreamItemLongClicked(item: StreamAdapterItem, streamContent: StreamContent): Boolean {
        showContentFeedback(item)
        return true
    }

    override fun onItemMoreClicked(streamAdapterItem: StreamAdapterItem) {
        if (streamAdapterItem is StreamContentFeedbackItem) {
            showContentFeedback(streamAdapterItem)
        }
    }

    /**
     * Only news story entries put a story into the browser bundle; every other link click uses the
     * default bundle with no story.
     */
    override fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory) {
        openUrl(newsStory.url, prepareBundleForUrl(newsStory))
    }

    override fun onBreakingNewsClicked(item: BreakingNews.Item, index: Int) {
        openUrl(item.linkUrl)
    }

    override fun onEmbedBlockLinkClicked(url: String) {
        openUrl(url)
    }

    override fun onMoreLinkClicked(url: String) {
        openUrl(url)
    }

    override fun onCategoryTabNtkClicked(ntkItem: NtkItem, index: Int, expId: String?) {
        onNtkItemClicked(ntkItem)
    }

    override fun onNtkGroupPageNtkClicked(ntkItem: NtkItem) {
        onNtkItemClicked(ntkItem)
    }

    override fun onNtkGroupPageNtkMoreItemClicked(ntkMoreItem: NtkMoreItem) {
        openUrl(ntkMoreItem.url)
    }

    override fun onBannerClicked(item: Banner) {
        item.marketingBanner.button?.androidLink?.let { openUrl(it) }
    }

    /**
     * index must lie within item.items, or the list lookup throws.
     */
    override fun onShortcutsItemClicked(item: Shortcuts, index: Int) {
        openUrl(item.items[index].linkUrl)
    }

    /**
     * Does nothing unless the fragment still exists and implements ContentFeedbackInfoProvider.
     */
    private fun handleContentFeedbackClicked(option: ContentFeedbackDrawer.Option) {
        (fragmentRef.get() as? ContentFeedbackInfoProvider)?.let {
            ContentFeedbackEventHandler.onContentFeedbackClick(it, option.optionName)
        }
    }

    private fun handleProblemReportClicked(uuid: String, contentTitle: String, optionName: String) {
        (fragmentRef.get() as? ContentFeedbackInfoProvider)?.let {
            ContentFeedbackEventHandler.onProblemReportClick(it, uuid, contentTitle, optionName)
            // The reported item is marked by its uuid only when a subclass supplies an adapter.
            adapter?.let { adapter ->
                NewslandStreamContentFeedbackHandler.markContentFeedbackStateAndRefreshUi(
                    adapter,
                    uuid
                )
            }
            // The success toast sits inside the provider check, so it appears only when the report
            // was actually forwarded.
            FujiToastUtils.showMessage(string(R.string.problem_report_success_msg), ToastType.SUCCESS_POSITIVE)
        }
    }

    private fun onContentClicked(streamContent: StreamContent) {
        // STORY, WEBPAGE, SLIDESHOW and ECITEM open their url as a deep link, while VIDEO starts
        // the player by the content id instead.
        when (streamContent.contentType) {
            StreamContent.ContentType.STORY,
            StreamContent.ContentType.WEBPAGE,
            StreamContent.ContentType.SLIDESHOW,
            StreamContent.ContentType.ECITEM -> openUrl(streamContent.url)
            StreamContent.ContentType.VIDEO -> openVideo(streamContent.id)
        }
    }

    private fun onNtkItemClicked(ntkItem: NtkItem) {
        // A video NTK item with a null id does nothing; a non-video item always opens its url.
        if (ntkItem.isVideo) {
            ntkItem.id?.let { openVideo(it) }
        } else {
            openUrl(ntkItem.url)
        }
    }

    /**
     * The default bundle is built again on each call and carries no story; without a context the
     * click is dropped.
     */
    private fun openUrl(url: String, bundle: Bundle? = prepareBundleForUrl()) {
        context?.let { context -> CommonModule.app.handleDeepLink(context, url, bundle) }
    }

    /**
     * When a story is given, its id, displayName and url are wrapped in a WebNewsStory; otherwise
     * null is passed along with the tail action.
     */
    private fun prepareBundleForUrl(newsStory: NewsStory? = null): Bundle? {
        return AbuBrowserActivity.createCustomBundle(
            newsStory?.let { WebNewsStory(it.id, it.displayName, it.url) }, browserNavigationTailAction
        )
    }

    private fun openVideo(uuid: String) {
        // The context builds the intent and the activity starts it; if either is missing, the
        // video is not opened.
        val context = context ?: return
        activity?.startActivity(CommonModule.app.intentProvider.getVideoIntentByUUID(context, uuid))
    }

    /**
     * Items that are not feedback items, or that lack an id or a title, open no drawer.
     */
    private fun showContentFeedback(streamAdapterItem: StreamAdapterItem) {
        (streamAdapterItem as? StreamContentFeedbackItem)?.let {
            val id = it.id ?: return
            val contentTitle = it.title ?: return
            // The listener captures id and contentTitle, so a later problem report can name the
            // item without looking it up again.
            val listener = object : ContentFeedbackClickListener {
                override fun onContentFeedbackClicked(option: ContentFeedbackDrawer.Option) {
                    this@NewslandStreamAdapterEventListener.handleContentFeedbackClicked(
                        option
                    )
                }

                override fun onProblemReportClicked(optionName: String) {
                    this@NewslandStreamAdapterEventListener.handleProblemReportClicked(
                        id,
                        contentTitle,
                        optionName
                    )
                }

            }
            // Uses the fragment's childFragmentManager, so nothing is shown once the fragment has
            // been collected.
            fragmentRef.get()?.childFragmentManager?.let {
                ContentFeedbackDrawer.newInstance(id).apply {
                    contentFeedbackClickListener = listener
                    // Inside apply, hashCode() belongs to the new drawer, so the tag comes from
                    // that instance and not from this listener.
                    show(it, hashCode().toString())
                }
            }
        }
    }
}
