package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.abu.common.cg.CGRequest
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewslandTab(val id: String, val displayName: String, val tabStyle: String, val widgets: List<Widget>, val spaceId: Long) : Parcelable {
    /**
     * Hardcoded tab id and tab style for the tabs we support.
     */
    enum class CustomizedTabId(val tabId: String, val tabStyle: String) {
        /**
         * Home pairs tab id "home" with the style "superhome". Every other entry uses the same
         * string for both.
         */
        Home("home", "superhome"), Follow("follow", "follow"), Podcast("podcast", "podcast"),
        Discount("discount", "discount"), Standpoint("standpoint", "standpoint"),
        NewsStory("newsstory", "newsstory")
    }

    @Parcelize
    data class WidgetsInfo(val widgets: List<Widget>) : Parcelable

    @Parcelize
    data class Widget(val id: String?, val moreLink: String?, val displayName: String?,
                      val presentationStyle: PresentationStyle?, val type: Type?, val url: String?,
                      val extension: Extension, val cgRequest: CGRequest? = null) : Parcelable {
        companion object {
            /**
             * Both stream styles are grouped so one membership check covers ordinary and following
             * streams.
             */
            val WIDGET_STREAM_MODULE = listOf(PresentationStyle.Stream, PresentationStyle.FollowingStream)
            val WIDGET_STANDPOINT_MODULE = listOf(PresentationStyle.StandpointColumn)
            val WIDGET_ID_P13N = "p13n_stream"
            val WIDGET_ID_NTK = "ntk"
            val WIDGET_ID_FOR_YOU_FEED = "for_you_feed"
        }

        /**
         * The lower-case fieldValue strings, not the enum names, are the values matched against
         * widget data. StreamLumos is the one value that uses hyphens.
         */
        enum class Type(val fieldValue: String) {
            Ntk("ntk"), NtkGroup("ntk_group"), BreakingNews("breaking_news"), EmbedBlock("embed_block"), Editorial("editorial"),
            ContentList("content_list"), ContentPlacement("content_placement"), Stream("stream"), MultiStream("multi_stream"),
            MarketingBanner("marketing_banner"), NtkStream("ntk_stream"), Shortcuts("shortcuts"),
            StreamLumos("stream-lumos-network"), FollowingStream("following_stream"), RecommendFollow("recommend_follow")
        }

        enum class PresentationStyle(val fieldValue: String) {
            Ntk("ntk"), NtkGroup("ntk_group"), BreakingNews("breaking_news"), Stream("stream"), StandpointColumn("standpoint"),
            EmbedBlock("embed_block"), StreamWithEc("stream_with_ec"), MarketingBanner("marketing_banner"),
            Shortcuts("shortcuts"), FollowingStream("following_stream"), RecommendFollow("recommend_follow")
        }

        // Helper enum to manage extension fields
        enum class ExtensionCode(val fieldValue: String) {
            KeepSession("keepSession"), ContentFeedback("contentFeedback")
        }

        /**
         * Extension is a plain class, not a data class, so two instances with the same flags are
         * not equal. This also makes Widget equality compare extensions by reference.
         */
        @Parcelize
        class Extension(var keepSession: Boolean = false, var contentFeedback: Boolean = false) : Parcelable
    }
}
