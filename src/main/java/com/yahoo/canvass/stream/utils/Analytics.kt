/*
 * Builds the parameter maps for comment-stream analytics events and sends the events through
 * OathAnalytics. A caller first gets a fresh map from one of the populate builders, optionally
 * adds message details with populateStreamActionInfo, and then passes that map to logEvent or
 * logTimedEvent. Those methods go through buildEventParams, which merges in the host's custom
 * tracking params, sets the SDK name and the app space id, and attaches the map. Shared state is
 * only read: CanvassParamsProvider supplies the context id, tags and custom params, and the
 * injector supplies the signed-in author. The nested objects hold the event names, element values,
 * parameter keys and identifier strings that callers put into these maps.
 */
package com.yahoo.canvass.stream.utils

import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.service.CanvassInjector

object Analytics {
    /**
     * Written under ParameterName.SECTION by every populate builder, paired with the subsection
     * value below, so every map they return carries both keys.
     */
    const val CANVASS_SECTION_VALUE = "cmmts"
    const val CANVASS_SUBSECTION_VALUE = "canvass"

    /**
     * Builds the [EventParamMap] for an event, adding the custom tracking params of the current [CanvassParamsProvider] params.
     */
    private fun buildEventParams(trackingParams: MutableMap<String, Any?>): EventParamMap {
        // Starts from the analytics library defaults and tags every event with the same SDK name,
        // so events sent through logEvent and logTimedEvent both carry it.
        val params = EventParamMap.withDefaults().sdkName("canvass_sdk")
        val space = OathAnalytics.applicationSpaceId()
        // The event space id is set only when the application space id is non-blank, and it is
        // parsed with toLong as a decimal number; a null or blank value leaves the library default
        // in place.
        if (!space.isNullOrBlank()) {
            params.eventSpaceId(space.toLong())
        }
        // The custom params are merged into the caller's own map, which is changed in place, and
        // they overwrite keys that a builder already set. For example, a builder map with "sec" =
        // "cmmts" and a custom param "sec" = "x" ends up with "x".
        val customTrackingParams = CanvassParamsProvider.canvassParams?.customTrackingParams
        if (!customTrackingParams.isNullOrEmpty()) {
            trackingParams.putAll(customTrackingParams)
        }
        // The whole merged map becomes the event's custom params; values may be null, such as a
        // missing context id.
        params.customParams(trackingParams)
        return params
    }

    /**
     * When no type is given, it is derived from the trigger: EventTrigger.SCREEN_VIEW gives
     * EventType.SCREEN_VIEW, and any other trigger gives EventType.STANDARD. An
     * IllegalArgumentException from OathAnalytics is reported as a handled exception instead of
     * reaching the caller, but other exceptions still propagate.
     */
    @JvmStatic
    fun logEvent(
        name: String,
        fromUserInteraction: Boolean,
        eventTrigger: EventTrigger,
        params: MutableMap<String, Any?>,
        type: EventType = if (eventTrigger == EventTrigger.SCREEN_VIEW) EventType.SCREEN_VIEW else EventType.STANDARD) {
        val eventParams = buildEventParams(params).userInteraction(fromUserInteraction)
        try {
            OathAnalytics.logEvent(name, type, eventTrigger, eventParams)
        } catch (nie: IllegalArgumentException) {
            LoggingUtilsImpl.logHandledException(nie)
        }
    }

    /**
     * Always logs as EventType.TIMED_END with EventTrigger.UNCATEGORIZED, and unlike logEvent it
     * sets no user-interaction flag. The caller's map is changed by the merge in the same way.
     */
    @JvmStatic
    fun logTimedEvent(name: String, params: MutableMap<String, Any?>) {
        val eventParams = buildEventParams(params)
        try {
            OathAnalytics.logEvent(name, EventType.TIMED_END,
                    EventTrigger.UNCATEGORIZED, eventParams)
        } catch (nie: IllegalArgumentException) {
            LoggingUtilsImpl.logHandledException(nie)
        }
    }

    /**
     * Returns a new map each call. The context, tags, section and subsection keys are always
     * present, and the context is null when CanvassParamsProvider has no params. The optional keys
     * are added only for non-blank or non-null input: scoreAlgo " " adds no bucket, and itc
     * STAYING adds itc = 1.
     */
    @JvmStatic
    fun populateCommonParams(itc: Itc?, scoreAlgo: String?, elm: String, slk: String): MutableMap<String, Any?> {
        val trackingParams = CanvassParamsProvider.canvassParams
        val commonParams = mutableMapOf<String, Any?>()
        commonParams[ParameterName.CONTEXT] = trackingParams?.contextId
        commonParams[ParameterName.TAGS] = CanvassParamsProvider.tags
        commonParams[ParameterName.SECTION] = CANVASS_SECTION_VALUE
        commonParams[ParameterName.SUB_SECTION] = CANVASS_SUBSECTION_VALUE
        if (!scoreAlgo.isNullOrBlank()) {
            commonParams[ParameterName.CANVASS_BUCKET] = scoreAlgo
        }
//        itc==null means there is no need to record itc
        itc?.let { commonParams[ParameterName.ITC] = it.value }
        if (elm.isNotBlank()) {
            commonParams[ParameterName.ELEMENT] = elm
        }
//        not all actions have slk, determine if slk is blank before adding
        if (slk.isNotBlank()) {
            commonParams[ParameterName.SLK] = slk
        }
        return commonParams
    }

    /**
     * Builds the same base map as populateCommonParams, but the element is fixed to the carousel
     * value and no itc key is ever added.
     */
    @JvmStatic
    fun populateCommonParamsForCarousel(scoreAlgo: String?, slk: String): MutableMap<String, Any?> {
        val trackingParams = CanvassParamsProvider.canvassParams
        val commonParams = mutableMapOf<String, Any?>()
        commonParams[ParameterName.CONTEXT] = trackingParams?.contextId
        commonParams[ParameterName.TAGS] = CanvassParamsProvider.tags
        commonParams[ParameterName.SECTION] = CANVASS_SECTION_VALUE
        commonParams[ParameterName.SUB_SECTION] = CANVASS_SUBSECTION_VALUE
        commonParams[ParameterName.ELEMENT] = Element.COMMENT_CAROUSEL
        if (!scoreAlgo.isNullOrBlank()) {
            commonParams[ParameterName.CANVASS_BUCKET] = scoreAlgo
        }
        if (slk.isNotBlank()) {
            commonParams[ParameterName.SLK] = slk
        }
        return commonParams
    }

    /**
     * Builds the base map with the element fixed to the tags value. The suggested tags are stored
     * even when the list is null, so the key is then present with a null value.
     */
    @JvmStatic
    fun populateCommonParamsForContextTags(suggestedTags: List<String>?, slk: String,
                                           itc: Itc?): MutableMap<String, Any?> {
        val trackingParams = CanvassParamsProvider.canvassParams
        val commonParams = mutableMapOf<String, Any?>()
        commonParams[ParameterName.CONTEXT] = trackingParams?.contextId
        commonParams[ParameterName.TAGS] = CanvassParamsProvider.tags
        commonParams[ParameterName.SECTION] = CANVASS_SECTION_VALUE
        commonParams[ParameterName.SUB_SECTION] = CANVASS_SUBSECTION_VALUE
        commonParams[ParameterName.SUGGESTED_TAGS] = suggestedTags
        commonParams[ParameterName.ELEMENT] = Element.COMMENT_TAGS
        if (slk.isNotBlank()) {
            commonParams[ParameterName.SLK] = slk
        }
        itc?.let { commonParams[ParameterName.ITC] = it.value }
        return commonParams
    }

    /**
     * Unlike the other builders, the tags key here holds the caller's selected tags rather than
     * CanvassParamsProvider.tags, and the element is fixed to the side-conversation value.
     */
    @JvmStatic
    fun populateCommonParamsForTrendingTags(selectedTags: List<String>?, slk: String): MutableMap<String, Any?> {
        val trackingParams = CanvassParamsProvider.canvassParams
        val commonParams = mutableMapOf<String, Any?>()
        commonParams[ParameterName.CONTEXT] = trackingParams?.contextId
        commonParams[ParameterName.SECTION] = CANVASS_SECTION_VALUE
        commonParams[ParameterName.SUB_SECTION] = CANVASS_SUBSECTION_VALUE
        commonParams[ParameterName.ELEMENT] = Element.COMMENT_SIDE_CONVERSATION
        // The bucket here is the Int 1, whereas the other builders store the scoreAlgo string
        // under the same key.
        commonParams[ParameterName.CANVASS_BUCKET] = 1
        commonParams[ParameterName.TAGS] = selectedTags
        if (slk.isNotBlank()) {
            commonParams[ParameterName.SLK] = slk
        }
        return commonParams
    }

    /**
     * Omits the context and tags keys and adds the signed-in author's id under "guid" when one is
     * available; the optional keys follow the same non-blank rules as populateCommonParams.
     */
    @JvmStatic
    fun populateCommonParamsForUserProfile(scoreAlgo: String?,
                                           itc: Itc?, elm: String, slk: String): MutableMap<String, Any?> {
        val commonParams = mutableMapOf<String, Any?>()
        commonParams[ParameterName.SECTION] = CANVASS_SECTION_VALUE
        commonParams[ParameterName.SUB_SECTION] = CANVASS_SUBSECTION_VALUE
        // When the injector has no stream component, the store is null and the map simply has no
        // "guid" key.
        val authorStore = CanvassInjector.getDaggerStreamComponent()?.authorStore()
        authorStore?.let {
            if (!it.author.id.isNullOrBlank()) {
                // This key is a literal string rather than a ParameterName constant, so it must be
                // changed here directly.
                commonParams["guid"] = authorStore.author.id
            }
        }
        if (!scoreAlgo.isNullOrBlank()) {
            commonParams[ParameterName.CANVASS_BUCKET] = scoreAlgo
        }
        itc?.let { commonParams[ParameterName.ITC] = it.value }
        if (elm.isNotBlank()) {
            commonParams[ParameterName.ELEMENT] = elm
        }
        if (slk.isNotBlank()) {
            commonParams[ParameterName.SLK] = slk
        }
        return commonParams
    }

    /**
     * Uses the reply id when the message is a reply, else the message id.
     */
    @JvmStatic
    fun populateStreamActionInfo(message: Message, params: MutableMap<String, Any?>, position: Int): MutableMap<String, Any?> {
        // Writes into the caller's map and returns that same map. Example: replyId "r1" with
        // messageId "m1" gives msg_id "r1" and reply_lv 1, while a null or blank replyId gives
        // msg_id "m1" and reply_lv 0.
        params[ParameterName.MESSAGE_ID] = if (message.replyId.isNullOrBlank()) message.messageId else message.replyId
        params[ParameterName.REPLY_LEVEL] = if (message.replyId.isNullOrBlank()) 0 else 1
        // The position is stored unchanged under "cpos"; no range is checked.
        params[ParameterName.POSITION] = position
        return params
    }

    /**
     * The value, not the enum name, is what the builders write under the itc key: LEAVING writes 0
     * and STAYING writes 1.
     */
    enum class Itc constructor(val value: Int) {
        LEAVING(0),
        STAYING(1)
    }

    /**
     * Event names that callers pass as the name argument to logEvent or logTimedEvent.
     */
    object Event {
        const val CANVASS_SIDE_CONVO_DISPLAY = "canvass_side_convo_display"
        const val CANVASS_COMPOSE_GIF_TAP = "canvass_compose_gif_tap"
        const val CANVASS_COMPOSE_GUIDELINE_TAP = "canvass_compose_guideline_tap"
        const val CANVASS_COMPOSE_TAG_SUGGESTED_TAP = "canvass_compose_tag_suggested_tap"
        const val CANVASS_COMPOSE_TAG_ADD_NEW_TAP = "canvass_compose_tag_add_new_tap"
        const val CANVASS_COMPOSE_LOGIN_PROMPTED = "canvass_compose_login_prompted"
        const val CANVASS_COMPOSE_SMARTLINK_REMOVED = "canvass_compose_smartlink_removed"
        const val CANVASS_COMPOSE_SMARTLINK_DETECTED = "canvass_compose_smartlink_detected"
        const val CANVASS_COMPOSE_INPUT_TAP = "canvass_compose_input_tap"
        const val CANVASS_COMPOSE_REPOST_TAP = "canvass_compose_repost_tap"
        const val CANVASS_COMPOSE_SEND_FAILED = "canvass_compose_send_failed"
        const val CANVASS_COMPOSE_SEND_TAP = "canvass_compose_send_tap"
        const val CANVASS_COMPOSE_GIF_REMOVED = "canvass_compose_gif_removed"
        const val CANVASS_COMPOSE_GIF_SELECTED = "canvass_compose_gif_selected"
        const val CANVASS_COMPOSE_GIF_SEARCH_ENTERED = "canvass_compose_gif_search_entered"
        const val CANVASS_COMPOSE_GIF_SEARCH_NEXT_PAGE = "canvass_compose_gif_search_next_page"
        const val CANVASS_STREAM_LINK_TAP = "canvass_stream_link_tap"
        const val CANVASS_STREAM_IMAGE_TAP = "canvass_stream_image_tap"
        const val CANVASS_STREAM_MORE_OPTIONS_TAP = "canvass_stream_more_options_tap"
        const val CANVASS_STREAM_MESSAGE_CONTEXT_TITLE_TAP = "canvass_stream_message_context_title_tap"
        const val CANVASS_STREAM_USER_AVATAR_TAP = "canvass_stream_user_avatar_tap"
        const val CANVASS_STREAM_USER_NAME_TAP = "canvass_stream_user_name_tap"
        const val CANVASS_STREAM_SHARE_TAP = "canvass_stream_share_tap"
        const val CANVASS_STREAM_READ_MORE_TAP = "canvass_stream_read_more_tap"
        const val CANVASS_STREAM_MUTE_TAP = "canvass_stream_mute_tap"
        const val CANVASS_STREAM_DELETE_TAP = "canvass_stream_delete_tap"
        const val CANVASS_STREAM_REPORT_ABUSE_TAP = "canvass_stream_report_abuse_tap"
        const val CANVASS_STREAM_REPLY_TAP = "canvass_stream_reply_tap"
        const val CANVASS_STREAM_REPLY_COUNT_TAP = "canvass_stream_reply_count_tap"
        const val CANVASS_STREAM_UPVOTE_TAP = "canvass_stream_upvote_tap"
        const val CANVASS_STREAM_DOWNVOTE_TAP = "canvass_stream_downvote_tap"
        const val CANVASS_STREAM_MESSAGE_SEEN = "canvass_stream_message_seen"
        const val CANVASS_STREAM_NUM_MESSAGES_SEEN = "canvass_stream_num_messages_seen"
        const val EVENT_CANVASS_STREAM_SORT_BUTTON = "canvass_stream_sort_button"
        const val EVENT_CANVASS_STREAM_SORT_TAP = "canvass_stream_sort_tap"
        const val EVENT_CANVASS_STREAM_CREATED = "canvass_stream_created"
        const val CANVASS_STREAM_MESSAGE_TAP = "canvass_stream_message_tap"
        const val CANVASS_STREAM_REPORT_ABUSE_REASON_TAP = "canvass_stream_report_abuse_reason_tap"
        const val CANVASS_SIDE_CONVO_TAG_TAP = "canvass_side_convo_tag_tap"
        const val CANVASS_SIDE_CONVO_TAG_REMOVE_TAP = "canvass_side_convo_tag_remove_tap"
        const val CANVASS_COMMENT_CREATED = "canvass_comment_created"
        const val CANVASS_CAROUSEL_CREATED = "canvass_carousel_created"
        const val CANVASS_CAROUSEL_DOWNVOTE_TAP = "canvass_carousel_downvote_tap"
        const val CANVASS_CAROUSEL_UPVOTE_TAP = "canvass_carousel_upvote_tap"
        const val CANVASS_CAROUSEL_REPLY_TAP = "canvass_carousel_reply_tap"
        const val CANVASS_CAROUSEL_VIEW_ALL_TAP = "canvass_carousel_view_all_tap"
        const val CANVASS_CAROUSEL_MESSAGE_TAP = "canvass_carousel_message_tap"
        const val CANVASS_CAROUSEL_START_CONVO_TAP = "canvass_carousel_start_convo_tap"
        const val CANVASS_NETWORK_FAILURE = "canvass_network_failure"
        const val CANVASS_USER_HISTORY_MESSAGE_TAP = "canvass_user_history_message_tap"
        const val CANVASS_USER_HISTORY_MESSAGE_CONTEXT_TITLE_TAP = "canvass_user_history_message_context_title_tap"
        const val CANVASS_USER_HISTORY_AVATAR_TAP = "canvass_user_history_avatar_tap"
        const val CANVASS_USER_HISTORY_REPLY_TAP = "canvass_user_history_reply_tap"
        const val CANVASS_USER_HISTORY_MORE_OPTIONS_TAP = "canvass_user_history_more_options_tap"
        const val CANVASS_USER_HISTORY_DELETE_TAP = "canvass_user_history_delete_tap"
        const val CANVASS_USER_HISTORY_IMAGE_TAP = "canvass_user_history_image_tap"
        const val CANVASS_USER_HISTORY_LINK_TAP = "canvass_user_history_link_tap"
        const val CANVASS_USER_HISTORY_REPORT_ABUSE_TAP = "canvass_user_history_report_abuse_tap"
        const val CANVASS_USER_HISTORY_REPORT_ABUSE_REASON_TAP = "canvass_user_history_report_abuse_reason_tap"
    }

    /**
     * Values for the ParameterName.ELEMENT key. The carousel, tags and side-conversation values
     * are set by the builders above, and callers pass the others as the elm argument.
     */
    object Element {
        const val COMMENT_READ = "cmmt_read"
        const val COMMENT_SIDE_CONVERSATION = "cmmt_side_convo"
        const val COMMENT_OPTION = "cmmt_option"
        const val COMMENT_CAROUSEL = "cmmt_carousel"
        const val COMMENT_POST = "cmmt_post"
        const val COMMENT_LINK = "cmmt_link"
        const val COMMENT_REPLY = "cmmt_reply"
        const val COMMENT_CONVERSATION = "cmmt_conv"
        const val COMMENT_REPLIES = "cmmt_replies"
        const val COMMENT_MESSAGE = "cmmt_msg"
        const val COMMENT_DELETE = "cmmt_delete"
        const val COMMENT_SORT = "cmmt_sort"
        const val COMMENT_ABUSE = "cmmt_abuse"
        const val COMMENT_USER = "cmmt_user"
        const val COMMENT_SORT_BTN = "cmmt_sort_btn"
        const val COMMENT_VOTE = "cmmt_vote"
        const val COMMENT_TAGS = "cmmt_tags"
        const val COMMENT_GIF = "cmmt_gif"
        const val COMMENT_IMAGE = "cmmt_img"
        const val COMMENT_SEEN = "cmmt_seen"
        const val COMMENT_LOGIN = "cmmt_login"
        const val COMMENT_GUIDELINE = "cmmt_guideline"
        const val COMMENT_MUTE = "cmmt_mute"
    }

    /**
     * Keys used in the custom params map. The builders and populateStreamActionInfo write a subset
     * of them, and callers add any others before logging.
     */
    object ParameterName {
        const val SECTION = "sec"
        const val SUB_SECTION = "subsec"
        const val DOWNVOTED = "downvoted"
        const val DOWNVOTE_COUNT = "downvote_count"
        const val TAG_COUNT = "tag_cnt"
        const val SUGGESTED_TAGS = "suggested_tags"
        const val TAG_ADDED = "tag_added"
        const val REPLY_COUNT = "reply_count"
        const val UPVOTE_COUNT = "upvote_count"
        const val MESSAGE_ID = "msg_id"
        const val MESSAGE_COUNT = "msg_count"
        const val ANIMATED_GIF = "animated_gif"
        const val GIF_URL = "gif_url"
        const val LAST_PAGE = "last_page"
        const val MESSAGE_REQUESTS = "msg_reqs"
        /**
         * POSITION ("cpos") is the key that populateStreamActionInfo writes; POS ("pos") is a
         * separate key that no method in this object sets.
         */
        const val POSITION = "cpos"
        const val POS = "pos"
        const val URL_PATH = "tar_uri"
        const val URL_DOMAIN = "tar"
        const val RCV_MSG_ID = "rcv_msg_id"
        const val ANIMATED_GIF_COUNT = "animated_gif_count"
        const val LINK_COUNT = "link_count"
        const val SMARTLINK_COUNT = "smartlink_count"
        const val ABUSE_REASON = "abuse_reason"
        const val URL = "url"
        const val COMPOSE = "compose"
        const val DURATION = "dur"
        const val ELEMENT = "elm"
        const val REPLY_LEVEL = "reply_lv"
        const val ITC = "itc"
        const val TAGS = "tags"
        const val CANVASS_BUCKET = "cnv_bkt"
        const val SLK = "slk"
        const val LINK = "link"
        const val SELECTED_TAG = "selected_tag"
        const val KEYWORD = "keyword"
        const val OFFSET = "offset"
        const val UPVOTED = "upvoted"
        const val COUNT = "count"
        const val SORT_BY = "sort_by"
        const val CONTEXT = "context"
        // error parameter
        const val ERROR_CODE = "error_code"
        const val FAIL_REASON = "fail_reason"
    }

    /**
     * Identifier strings; none of them is referenced by the methods of this object, so callers
     * place them in the maps themselves.
     */
    object Identifier {
        const val IMAGE = "image"
        const val OPTIONS = "options"
        const val VOTE_UP = "vote up"
        const val VOTE_DOWN = "vote down"
        const val REMOVE_SELECTED = "remove selected"
        const val INPUT = "input"
        const val READ_MORE = "read more"
        const val OPEN_REPLY = "open reply"
        const val ABUSE = "abuse"
        const val DELETE = "delete"
        const val GIF_SHOW = "gif_show"
        const val GIF_SEARCH_NEXT = "gif search next"
        const val DETECT_LINK = "detect link"
        const val CLEAR_VOTE = "clear vote"
        const val REMOVE_LINK = "remove link"
        const val REPOST = "repost"
        const val LOGIN = "login"
        const val FAIL = "fail"
        const val LINK = "link"
        const val MESSAGE = "message"
        const val OPEN_CONVERSATION = "open conversation"
        const val OPEN_USER_MESSAGES = "open user messages"
        const val CANVASS_LOAD = "canvass-load"
    }
}
