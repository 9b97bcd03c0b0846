/*
 * Holds the configuration for one Canvass stream: context and message ids, tag filters, region and
 * language, carousel and trending-tag options, sort orders, deep-link targets and a set of
 * listeners. Callers create a Builder, chain its setters, then call build(), which hands the
 * builder to the private constructor. The property initializers then read each builder field once.
 * The resulting object's properties are all public vars, so other code can still change them after
 * construction. clone runs an existing instance back through a fresh Builder, so only the values
 * it forwards survive the copy, and sortType is checked again on the way.
 */
package com.yahoo.canvass.stream.external.api

import android.text.SpannableString
import androidx.annotation.ColorRes
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.label.UserLabelsConfig
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.openwebmigration.OpenWebMigrationNotice
import com.yahoo.canvass.stream.data.entity.openwebmigration.OpenWebReadOnlyMode
import com.yahoo.canvass.stream.ui.view.enums.CanvassInputType
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.listener.CanvassActivityResultListener
import com.yahoo.canvass.stream.ui.view.listener.CommentShareClickListener
import com.yahoo.canvass.stream.ui.view.viewholder.ContextViewHolder
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.widget.carousel.external.api.CarouselListener
import com.yahoo.canvass.widget.trendingtags.external.api.TrendingTagsListener

/**
 * The constructor is private, so instances come only from Builder.build() or from clone, and both
 * routes go through a Builder.
 */
class CanvassParams private constructor(builder: Builder) {

    /**
     * Each setter returns the same Builder through apply, so calls can be chained in any order.
     * When a setter is called twice, the later call overwrites the earlier one. Fields that are
     * never set keep the initializers below, and build() reads them as they stand.
     */
    class Builder {

        /**
         * The defaults avoid nulls where the built object's type is non-null. contextId starts
         * empty and the tag lists start as empty lists rather than null.
         */
        internal var contextId = ""
        internal var intersectionWithTags = listOf<String>()
        internal var unionWithTags = listOf<String>()
        internal var selectedTags = listOf<String>()
        internal var messageId: String? = null
        internal var contextUrl: String? = null
        internal var displayTitle: String? = null
        internal var authorName: String? = null
        internal var topicName: String? = null
        /**
         * Region and language come pre-filled, so a stream built without calling region() or
         * lang() still carries "US" and "en-US". Passing null to either setter replaces the
         * default with null.
         */
        internal var region: String? = "US"
        internal var lang: String? = "en-US"
        /**
         * Non-null, so namespace() accepts only a String. Unless namespace() is called, this
         * placeholder value passes straight through to the built object.
         */
        internal var namespace: String = "YAHOO_INVALID"
        internal var enableEditMode = false
        internal var canvassInputType: List<CanvassInputType>? = null
        internal var enableCarouselViewAll: Boolean = false
        internal var carouselItemLimit: Int = 0
        internal var enableTrendingTags: Boolean = false
        internal var enableCarouselNestedScrolling: Boolean = false
        internal var carouselListener: CarouselListener? = null
        internal var carouselShowHeader: Boolean = false
        internal var carouselHeaderText: String? = null
        /**
         * This is a color resource id, not a resolved ARGB value, so it must be resolved against a
         * Context before it is drawn.
         */
        @ColorRes internal var carouselCardMoreTextColor: Int = R.color.canvass_carousel_more_text_color
        internal var carouselShowCardFooter: Boolean = false
        internal var trendingTagsListener: TrendingTagsListener? = null
        internal var authorList: List<Author>? = null
        internal var enableSmartTop : Boolean = false
        internal var smartTopBackgroundImage : String? = null
        /**
         * These are the two sort defaults. The top-level sort is validated by sortType(), while
         * replySortBy() stores whatever it receives, including null.
         */
        internal var sortType: SortType? = SortType.POPULAR
        internal var replySortBy: SortType? = SortType.NEWEST
        internal var deepLinkMessageId: String? = null
        internal var deepLinkReplyId: String? = null
        internal var userAuthenticationListener: UserAuthenticationListener? = null
        internal var streamEventsListener: StreamEventsListener? = null
        internal var userInformationClickedListener: UserInformationClickedListener? = null
        internal var customContextViewHolder: ContextViewHolder? = null
        internal var customLoggingData: Map<Any, Any>? = null
        internal var enableCommentSharing: Boolean = false
        internal var canvassShareContent: CanvassShareContent? = null
        internal var commentShareClickListener: CommentShareClickListener? = null
        internal var commentTitleClickListener: CommentTitleClickListener? = null
        internal var deepLinkScreenName: ScreenName? = null
        internal var canvassActivityResultListener: CanvassActivityResultListener? = null
        internal var userLabelsConfig: UserLabelsConfig? = null
        /**
         * This is an integer flag value copied unchanged. Zero means no flags are set, and the
         * Builder does no validation here.
         */
        internal var systemUiVisibility = 0
        internal var customGuidelinesText: SpannableString? = null
        internal var customTrackingParams: Map<String, Any>? = null
        internal var openWebMigrationNotice: OpenWebMigrationNotice? = null
        internal var openWebMigrationNoticeClickListener: OpenWebMigrationNoticeClickListener? = null
        internal var openWebReadOnlyMode: OpenWebReadOnlyMode? = null

        fun authorList(authorList: List<Author>?) = apply {
            this.authorList = authorList
        }

        fun authorName(authorName: String?) = apply {
            this.authorName = authorName
        }

        /**
         * Every call creates a new CanvassParams from the builder's current state. Builder fields
         * changed afterwards do not reach instances that were already built, although list, map
         * and listener objects are shared by reference.
         */
        fun build() = CanvassParams(this)

        fun canvassActivityResultListener(canvassActivityResultListener: CanvassActivityResultListener?) = apply {
            this.canvassActivityResultListener = canvassActivityResultListener
        }

        fun canvassInputType(canvassInputType: List<CanvassInputType>?) = apply {
            this.canvassInputType = canvassInputType
        }

        fun carouselCardMoreTextColor(@ColorRes carouselCardMoreTextColor: Int) = apply {
            this.carouselCardMoreTextColor = carouselCardMoreTextColor
        }

        fun carouselHeaderText(carouselHeaderText: String?) = apply {
            this.carouselHeaderText = carouselHeaderText
        }

        fun carouselItemLimit(carouselItemLimit: Int) = apply {
            this.carouselItemLimit = carouselItemLimit
        }

        fun carouselListener(carouselListener: CarouselListener?) = apply {
            this.carouselListener = carouselListener
        }

        fun carouselShowCardFooter(carouselShowCardFooter: Boolean) = apply {
            this.carouselShowCardFooter = carouselShowCardFooter
        }

        fun carouselShowHeader(carouselShowHeader: Boolean) = apply {
            this.carouselShowHeader = carouselShowHeader
        }

        fun commentTitleClickListener(commentTitleClickListener: CommentTitleClickListener?) = apply {
            this.commentTitleClickListener = commentTitleClickListener
        }

        fun contextId(contextId: String) = apply {
            this.contextId = contextId
        }

        fun contextUrl(contextUrl: String?) = apply {
            this.contextUrl = contextUrl
        }

        fun customContextViewHolder(customContextViewHolder: ContextViewHolder?) = apply {
            this.customContextViewHolder = customContextViewHolder
        }

        fun customGuidelinesText(customGuidelinesText: SpannableString?) = apply {
            this.customGuidelinesText = customGuidelinesText
        }

        fun customLoggingData(customLoggingData: Map<Any, Any>?) = apply {
            this.customLoggingData = customLoggingData
        }

        fun customTrackingParams(customTrackingParams: Map<String, Any>?) = apply {
            this.customTrackingParams = customTrackingParams
        }

        /**
         * Stores the value in deepLinkMessageId, which is separate from the messageId field set by
         * messageId().
         */
        fun deepLinkMessageId(messageId: String?) = apply {
            deepLinkMessageId = messageId
        }

        /**
         * The method name says ReplyMessageId, but it writes the deepLinkReplyId field, and clone
         * calls it for that field.
         */
        fun deepLinkReplyMessageId(replyId: String?) = apply {
            deepLinkReplyId = replyId
        }

        fun deepLinkScreenName(deepLinkScreenName: ScreenName?) = apply {
            this.deepLinkScreenName = deepLinkScreenName
        }

        fun displayTitle(displayTitle: String?) = apply {
            this.displayTitle = displayTitle
        }

        fun enableCarouselNestedScrolling(enableNestedScrolling: Boolean) = apply {
            this.enableCarouselNestedScrolling = enableNestedScrolling
        }

        fun enableCarouselViewAll(enableCarouselViewAll: Boolean) = apply {
            this.enableCarouselViewAll = enableCarouselViewAll
        }

        fun enableEditMode(enableEditMode: Boolean) = apply {
            this.enableEditMode = enableEditMode
        }

        fun intersectionWithTags(intersectionWithTags: List<String>) = apply {
            this.intersectionWithTags = intersectionWithTags
        }

        fun lang(lang: String?) = apply {
            this.lang = lang
        }

        fun messageId(messageId: String?) = apply {
            this.messageId = messageId
        }

        fun namespace(namespace: String) = apply {
            this.namespace = namespace
        }

        /**
         * The method name drops "Notice", but it stores the value in
         * openWebMigrationNoticeClickListener.
         */
        fun openWebMigrationClickListener(openWebMigrationNoticeClickListener: OpenWebMigrationNoticeClickListener?) = apply {
            this.openWebMigrationNoticeClickListener = openWebMigrationNoticeClickListener
        }

        fun openWebMigrationNotice(openWebMigrationNotice: OpenWebMigrationNotice?) = apply {
            this.openWebMigrationNotice = openWebMigrationNotice
        }

        fun openWebReadOnlyMode(openWebReadOnlyMode: OpenWebReadOnlyMode?) = apply {
            this.openWebReadOnlyMode = openWebReadOnlyMode
        }

        fun region(region: String?) = apply {
            this.region = region
        }

        fun replySortBy(replySortBy: SortType?) = apply {
            this.replySortBy = replySortBy
        }

        /**
         * This is the only setter that checks its input. It accepts only POPULAR or NEWEST, and
         * any other value, including null, is rejected without throwing.
         */
        fun sortType(sortType: SortType?) = apply {
            // For example, sortType(null) makes both comparisons true, so the value is logged and
            // discarded. The field keeps its previous value, which is POPULAR on a fresh builder.
            if (sortType != SortType.POPULAR && sortType != SortType.NEWEST) {
                val exception = Exception("Invalid SortType, please use either SortType.POPULAR or SortType.NEWEST")
                // The exception is created only to be logged as handled. It is never thrown, so
                // the builder chain keeps going.
                LoggingUtilsImpl.logHandledException(exception)
            } else this.sortType = sortType
        }

        fun streamEventsListener(streamEventsListener: StreamEventsListener?) = apply {
            this.streamEventsListener = streamEventsListener
        }

        fun systemUiVisibility(systemUiVisibility: Int) = apply {
            this.systemUiVisibility = systemUiVisibility
        }

        fun topicName(topicName: String?) = apply {
            this.topicName = topicName
        }

        fun unionWithTags(unionWithTags: List<String>) = apply {
            this.unionWithTags = unionWithTags
        }

        /**
         * The setter still works and clone still calls it, so the deprecated listener carries over
         * into copies.
         */
        @Deprecated("Will be removed in the future, please pass in userAuthenticationListener " +
                "during Canvass initialization instead")
        fun userAuthenticationListener(userAuthenticationListener: UserAuthenticationListener?) = apply {
            this.userAuthenticationListener = userAuthenticationListener
        }

        fun userInformationClickedListener(userInformationClickedListener: UserInformationClickedListener?) = apply {
            this.userInformationClickedListener = userInformationClickedListener
        }

        fun userLabelsConfig(userLabelsConfig: UserLabelsConfig?) = apply {
            this.userLabelsConfig = userLabelsConfig
        }
    }

    /**
     * Each initializer reads the builder exactly once, during construction. Later changes to the
     * builder do not affect this instance.
     */
    var contextId = builder.contextId
    var intersectionWithTags = builder.intersectionWithTags
    var unionWithTags = builder.unionWithTags
    var messageId = builder.messageId
    var contextUrl = builder.contextUrl
    var displayTitle = builder.displayTitle
    var authorName = builder.authorName
    var topicName = builder.topicName
    var carouselItemLimit = builder.carouselItemLimit
    var enableCarouselViewAll = builder.enableCarouselViewAll
    var enableCarouselNestedScrolling = builder.enableCarouselNestedScrolling
    var carouselListener = builder.carouselListener
    var carouselShowHeader = builder.carouselShowHeader
    var carouselHeaderText = builder.carouselHeaderText
    /**
     * This is the same resource id as in the builder, not a color value.
     */
    @ColorRes var carouselCardMoreTextColor = builder.carouselCardMoreTextColor
    var carouselShowCardFooter = builder.carouselShowCardFooter
    var region = builder.region
    var lang = builder.lang
    var namespace = builder.namespace
    /**
     * This property is named isEnableEditMode, but clone reads it back and passes it to
     * enableEditMode().
     */
    var isEnableEditMode = builder.enableEditMode
    var canvassInputType = builder.canvassInputType
    var authorList = builder.authorList
    var sortType = builder.sortType
    var replySortBy = builder.replySortBy
    var deepLinkMessageId = builder.deepLinkMessageId
    var deepLinkReplyId = builder.deepLinkReplyId
    @Deprecated("Will be removed in the future, please pass in userAuthenticationListener during Canvass initialization instead")
    var userAuthenticationListener = builder.userAuthenticationListener
    var streamEventsListener = builder.streamEventsListener
    var userInformationClickedListener = builder.userInformationClickedListener
    var customContextViewHolder = builder.customContextViewHolder
    var customLoggingData = builder.customLoggingData
    var commentTitleClickListener = builder.commentTitleClickListener
    /**
     * Note the spelling deeplinkScreenName, with a lowercase l. It is filled from the builder's
     * deepLinkScreenName and forwarded by clone through deepLinkScreenName().
     */
    var deeplinkScreenName = builder.deepLinkScreenName
    var canvassActivityResultListener = builder.canvassActivityResultListener
    /**
     * These three fields have no builder field and no setter, so every freshly built or cloned
     * instance starts with them as null. Only code that assigns them after construction gives them
     * values.
     */
    var replyToMessage: Message? = null
    var screenName: ScreenName? = null
    var expandedReplyId: String? = null
    var userLabelsConfig = builder.userLabelsConfig
    var systemUiVisibility = builder.systemUiVisibility
    var customGuidelinesText = builder.customGuidelinesText
    var customTrackingParams = builder.customTrackingParams
    var openWebMigrationNotice = builder.openWebMigrationNotice
    var openWebMigrationNoticeClickListener = builder.openWebMigrationNoticeClickListener
    var openWebReadOnlyMode = builder.openWebReadOnlyMode
    /**
     * Within this class, the builder fields read from here down to customShareSheetAction are set
     * only by their initializers. A built instance therefore starts with an empty list, false, or
     * null for each of them unless they are assigned afterwards.
     */
    var selectedTags = builder.selectedTags
    var enableTrendingTags = builder.enableTrendingTags
    var trendingTagsListener = builder.trendingTagsListener
    var enableCommentSharing = builder.enableCommentSharing
    var canvassShareContent = builder.canvassShareContent
    /**
     * This property is named customShareSheetAction but holds the builder's
     * commentShareClickListener value.
     */
    var customShareSheetAction = builder.commentShareClickListener

    companion object {
        /**
         * Builds a new instance by feeding the source's current property values through a new
         * Builder. Lists, maps, listeners and the view holder are passed by reference, so the copy
         * shares those objects with the source. Properties not forwarded here fall back to builder
         * defaults or null in the copy. These include replyToMessage, screenName, expandedReplyId,
         * selectedTags, the trending-tag and sharing fields, and customShareSheetAction.
         */
        fun clone(canvassParams: CanvassParams): CanvassParams {
            // The setters run in this order, but their order has no effect because each one writes
            // its own field. sortType is validated again here: if the source's sortType was later
            // set to null, the copy logs a handled exception and keeps POPULAR.
            return Builder()
                .contextId(canvassParams.contextId)
                .intersectionWithTags(canvassParams.intersectionWithTags)
                .unionWithTags(canvassParams.unionWithTags)
                .messageId(canvassParams.messageId)
                .contextUrl(canvassParams.contextUrl)
                .displayTitle(canvassParams.displayTitle)
                .authorName(canvassParams.authorName)
                .topicName(canvassParams.topicName)
                .carouselItemLimit(canvassParams.carouselItemLimit)
                .enableCarouselNestedScrolling(canvassParams.enableCarouselNestedScrolling)
                .enableCarouselViewAll(canvassParams.enableCarouselViewAll)
                .carouselListener(canvassParams.carouselListener)
                .carouselShowHeader(canvassParams.carouselShowHeader)
                .carouselHeaderText(canvassParams.carouselHeaderText)
                .carouselCardMoreTextColor(canvassParams.carouselCardMoreTextColor)
                .carouselShowCardFooter(canvassParams.carouselShowCardFooter)
                .region(canvassParams.region)
                .lang(canvassParams.lang)
                .namespace(canvassParams.namespace)
                .enableEditMode(canvassParams.isEnableEditMode)
                .canvassInputType(canvassParams.canvassInputType)
                .authorList(canvassParams.authorList)
                .sortType(canvassParams.sortType)
                .replySortBy(canvassParams.replySortBy)
                .deepLinkMessageId(canvassParams.deepLinkMessageId)
                .deepLinkReplyMessageId(canvassParams.deepLinkReplyId)
                .userAuthenticationListener(canvassParams.userAuthenticationListener)
                .streamEventsListener(canvassParams.streamEventsListener)
                .userInformationClickedListener(canvassParams.userInformationClickedListener)
                .customContextViewHolder(canvassParams.customContextViewHolder)
                .customLoggingData(canvassParams.customLoggingData)
                .commentTitleClickListener(canvassParams.commentTitleClickListener)
                .deepLinkScreenName(canvassParams.deeplinkScreenName)
                .canvassActivityResultListener(canvassParams.canvassActivityResultListener)
                .userLabelsConfig(canvassParams.userLabelsConfig)
                .systemUiVisibility(canvassParams.systemUiVisibility)
                .customGuidelinesText(canvassParams.customGuidelinesText)
                .customTrackingParams(canvassParams.customTrackingParams)
                .openWebMigrationNotice(canvassParams.openWebMigrationNotice)
                .openWebMigrationClickListener(canvassParams.openWebMigrationNoticeClickListener)
                .openWebReadOnlyMode(canvassParams.openWebReadOnlyMode)
                .build()
        }
    }
}
