package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.membership.memberpanel.ChallengeConfig
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.model.FollowingItem
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

/**
 * Items shown in the newsland stream lists. Each subtype maps to one view holder through
 * [viewType]; the widget fields are stamped on by [appendWidgetData] after parsing.
 */
abstract class StreamAdapterItem {

    var widgetId: String? = null
    var widgetIndex: Int? = null
    var widgetPresentationStyle: NewslandTab.Widget.PresentationStyle? = null
    var rid: String? = null
    var expId: String? = null
    var isContentFeedbackEnabled: Boolean = false
    var isLastWidget: Boolean = false

    /**
     * The position of this item's class in the view type list, used as the RecyclerView view type.
     */
    val viewType: Int
        get() = viewTypeClasses.indexOf(javaClass)

    fun appendWidgetData(
        widgetId: String?,
        widgetIndex: Int?,
        presentationStyle: NewslandTab.Widget.PresentationStyle? = null,
        rid: String? = null,
        contentFeedback: Boolean = false,
        isLastWidget: Boolean = false
    ) {
        this.widgetId = widgetId
        this.widgetIndex = widgetIndex
        this.widgetPresentationStyle = presentationStyle
        this.rid = rid
        this.isContentFeedbackEnabled = contentFeedback
        this.isLastWidget = isLastWidget
    }

    /** Items that decide for themselves whether an old item is the same row. */
    interface ItemComparator {
        fun areItemsTheSame(oldItem: StreamAdapterItem): Boolean
    }

    interface StreamContentFeedbackItem {
        val id: String
        val title: String?
        var hasContentFeedback: Boolean
    }

    interface AdsContentFeedbackItem {
        val ad: YahooNativeAdUnit
    }

    interface ReadStateItem {
        /** Sets the read state of the content with this id; true when it changed. */
        fun updateIsReadIfNeed(id: String, isRead: Boolean): Boolean

        /** Re-reads the read state of the held contents; true when any changed. */
        fun checkAndUpdateIsReadIfNeed(hasRead: (String) -> Boolean): Boolean
    }

    /** Items holding one stream content; its id is the item's id. */
    interface StreamContentItem : StreamContentFeedbackItem, ReadStateItem, ItemComparator {
        val streamContent: StreamContent

        override val id: String
            get() = streamContent.id

        override val title: String?
            get() = streamContent.title

        override var hasContentFeedback: Boolean
            get() = streamContent.hasContentFeedback
            set(value) {
                streamContent.hasContentFeedback = value
            }

        override fun updateIsReadIfNeed(id: String, isRead: Boolean): Boolean {
            if (id != streamContent.id || streamContent.isRead == isRead) return false
            streamContent.isRead = isRead
            return true
        }

        override fun checkAndUpdateIsReadIfNeed(hasRead: (String) -> Boolean): Boolean =
            updateIsReadIfNeed(streamContent.id, hasRead(streamContent.id))

        override fun areItemsTheSame(oldItem: StreamAdapterItem): Boolean =
            oldItem is StreamContentItem && oldItem.javaClass == javaClass && oldItem.id == id
    }

    enum class ThemeMode {
        LIGHT,
        DARK
    }

    /**
     * Thumbnail sizes requested from the servers; [resolution] is the "WIDTHxHEIGHT" tag the
     * returned images are labelled with.
     */
    enum class ThumbnailResolution(val width: Int, val height: Int) {
        ORIGINAL(0, 0),
        NTK(960, 540),
        NTK_APP_WIDGET(640, 360),
        STORY_BIG(960, 540),
        STORY_NORMAL(300, 300),
        STANDPOINT_BANNER(720, 405),
        MEMBER_BANNER(1029, 258),
        COZYLAND_ARTICLE(640, 360);

        val resolution: String
            get() = if (this == ORIGINAL) "original" else "${width}x$height"
    }

    data class HomeTabSuperNtk(val ntkGroups: List<NtkGroup>) : StreamAdapterItem() {
        var firstVisibleGroupPosition: Int = 0
        var lastVisibleGroupPosition: Int = 0
    }

    data class HomeTabNtk(val items: List<NtkItem>) : StreamAdapterItem()

    data class CategoryTabNtk(val items: List<NtkItem>) : StreamAdapterItem()

    data class Belt(val cardList: List<BeltCard>) : StreamAdapterItem() {
        var firstVisibleItemPosition: Int = 0
        var lastVisibleItemPosition: Int = 0
    }

    data class BreakingNews(val items: List<Item>) : StreamAdapterItem() {

        data class Item(
            val label: String,
            val title: String,
            val linkUrl: String,
            val severity: Severity
        )

        enum class Severity(val fieldValue: String) {
            Normal("normal"),
            Important("important"),
            Urgent("urgent")
        }
    }

    data class EmbedBlock(val url: String, val height: Int, val timestamp: Long) : StreamAdapterItem()

    data class CustomTabPreviewHeader(val key: String) : StreamAdapterItem()

    data class WidgetHeader(
        val title: String,
        val moreLink: String? = null,
        val enableBottomLine: Boolean = false
    ) : StreamAdapterItem()

    data class StoryItem(
        override val streamContent: NewsStreamContent,
        val isStandpoint: Boolean = false
    ) : StreamAdapterItem(), StreamContentItem {
        var newsStory: NewsStory? = null
    }

    data class VideoItem(
        override val streamContent: NewsStreamContent,
        val video: Video
    ) : StreamAdapterItem(), StreamContentItem {
        var newsStory: NewsStory? = null
    }

    data class EcProductItem(override val streamContent: EcStreamContent) : StreamAdapterItem(), StreamContentItem

    data class GridItem(val contentList: List<NewsStreamContent>) : StreamAdapterItem()

    /**
     * The header of one standpoint group: the group's topic and the first story's thumbnail.
     */
    data class StandpointBannerItem(val title: String, val imageUrl: String?) : StreamAdapterItem() {
        val id: String
            get() = title

        companion object {
            /** The topic a story is grouped under: its first non-blank tag. */
            fun getStandpointTopic(content: NewsStreamContent): String? =
                content.tags?.firstOrNull { it.isNotBlank() }
        }
    }

    data class Shortcuts(val items: List<Item>) : StreamAdapterItem() {
        data class Item(val title: String, val linkUrl: String)
    }

    data class Banner(val marketingBanner: MarketingBanner) : StreamAdapterItem()

    data class EntityGalleryModule(val followingItemList: List<FollowingItem>) : StreamAdapterItem()

    data class EntityRecommendationModule(val displayName: String, val items: List<FollowingItem>) :
        StreamAdapterItem()

    data class MemberPanel(val config: ChallengeConfig) : StreamAdapterItem()

    data class SMAd(val placement: SMAdPlacement) : StreamAdapterItem()

    data class YmAd(
        override val ad: YahooNativeAdUnit,
        val enableContentFeedback: Boolean = false
    ) : StreamAdapterItem(), AdsContentFeedbackItem

    data class TaboolaAd(
        val position: Int,
        val request: TaboolaHelper.StreamAdManagerRequest
    ) : StreamAdapterItem()

    object InitLoader : StreamAdapterItem()

    object Loader : StreamAdapterItem()

    object Footer : StreamAdapterItem()

    object LoginHint : StreamAdapterItem()

    object StreamEmptyItem : StreamAdapterItem()

    object StandpointEmptyBannerItem : StreamAdapterItem()

    object StandpointStreamEmptyItem : StreamAdapterItem()

    companion object {
        private val viewTypeClasses: List<Class<out StreamAdapterItem>> = listOf(
            HomeTabSuperNtk::class.java,
            HomeTabNtk::class.java,
            CategoryTabNtk::class.java,
            Belt::class.java,
            BreakingNews::class.java,
            EmbedBlock::class.java,
            CustomTabPreviewHeader::class.java,
            WidgetHeader::class.java,
            StoryItem::class.java,
            VideoItem::class.java,
            EcProductItem::class.java,
            GridItem::class.java,
            StandpointBannerItem::class.java,
            Shortcuts::class.java,
            Banner::class.java,
            EntityGalleryModule::class.java,
            EntityRecommendationModule::class.java,
            MemberPanel::class.java,
            SMAd::class.java,
            YmAd::class.java,
            TaboolaAd::class.java,
            InitLoader::class.java,
            Loader::class.java,
            Footer::class.java,
            LoginHint::class.java,
            StreamEmptyItem::class.java,
            StandpointEmptyBannerItem::class.java,
            StandpointStreamEmptyItem::class.java
        )

        fun getClazzFromViewType(viewType: Int): Class<out StreamAdapterItem>? =
            viewTypeClasses.getOrNull(viewType)
    }
}
