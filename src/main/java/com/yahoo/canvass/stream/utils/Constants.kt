/*
 * Holds the shared literal values: single characters and short strings used to build text, query
 * pieces for sharing a comment, MIME types, bundle and intent keys, vote and activity names, page
 * sizes for each paged list, sort keys and context defaults.
 */
package com.yahoo.canvass.stream.utils

internal object Constants {
    // Character constants
    const val CHARACTER_NEW_LINE = '\n'
    /**
     * These characters have String twins below, for calls that take one type or the other.
     */
    const val CHARACTER_QUOTE = '"'
    const val CHARACTER_HASH = '#'
    const val CHARACTER_SPACE = ' '
    const val CHARACTER_SEMI_COLON = ';'
    const val CHARACTER_PERIOD = '.'

    // String constants
    const val QUOTE = "\""
    const val EMPTY_STRING = ""
    const val SPACE = " "
    const val NEWLINE = "\n"
    const val PERIOD_STRING = "."
    const val COLON_STRING = ":"
    const val CASH_TAG = "$"
    const val PERCENT = "%"
    const val STRING_FORWARD_SLASH = "/"
    /**
     * CanvassParamsProvider joins all stream tags with this separator.
     */
    const val COMMA = ","
    const val SEMI_COLON_STRING = ";"
    const val EQUALS = "="
    const val HASH_TAG = "#"
    const val AT = "@"
    const val OPEN_PARENTHESES = "("
    const val CLOSE_PARENTHESES = ")"

    // Comment sharing
    const val SHARE_COMMENT_URL_PARAMETER = "&.tsrc=cmmt_share"
    const val SHARE_COMMENT_URL_QUERY_PARAMETER = "?messageId="

    // Mime types
    const val MIME_TYPE_IMAGE = "image/*"
    const val MIME_TYPE_IMAGE_GIF = "image/gif"

    const val TEXT = "text"
    const val TAG = "tag"
    const val URL_ENCODING_UTF8 = "UTF-8"

    // Bundle constants
    const val KEY_BUNDLE = "bundle"
    /**
     * The first key names the bundle entry that holds an options type; the next three strings are
     * values for that entry.
     */
    const val BUNDLE_CONSTANT_OPTIONS_TYPE = "optionsType"
    const val BUNDLE_CONSTANT_OPTIONS_TYPE_DELETE = "delete"
    const val BUNDLE_CONSTANT_OPTIONS_TYPE_ABUSE = "abuse"
    const val BUNDLE_CONSTANT_OPTIONS_TYPE_ABUSE_OPTIONS = "abuseOptions"
    const val BUNDLE_CONSTANT_OPTIONS_MUTE_USER = "muteUser"
    const val BUNDLE_CONSTANT_MESSAGE_POSITION = "position"
    const val BUNDLE_CONSTANT_MESSAGE = "message"
    const val BUNDLE_CONSTANT_GIF = "gif"

    // Vote type enums
    const val VOTE_TYPE_UP = "up"
    /**
     * Each vote kind is stored in both lowercase and uppercase spelling, so callers must choose
     * the one their API expects.
     */
    const val VOTE_TYPE_UP_STRING = "UP"
    const val VOTE_TYPE_DOWN = "down"
    const val VOTE_TYPE_DOWN_STRING = "DOWN"
    const val VOTE_TYPE_CLEAR = "clear"
    const val VOTE_TYPE_NONE_STRING = "NONE"
    const val VOTE_TYPE_ABUSE = "abuse"

    // User activity types
    const val USER_ACTIVITY_UP = "UP"
    const val USER_ACTIVITY_DOWN = "DOWN"
    const val USER_ACTIVITY_COMMENT = "COMMENT"
    const val USER_ACTIVITY_REPLY = "REPLY"
    const val USER_ACTIVITY_FOLLOW = "FOLLOW"

    // Stream Pagination constants
    const val STREAM_PAGE_LIMIT = 10
    const val CAROUSEL_PAGE_LIMIT = 3

    const val EXTRA_CANVASS_CACHE_KEY = "canvass_cache_key"
    const val EXTRA_TRENDING_TAG = "trending_tag"

    // Pagination constants for gifs selector pane
    const val GIF_SELECTOR_PAGE_LIMIT = 20

    // Sorting Types
    const val ORDER_BY_RECENT = "createdAt"
    const val ORDER_BY_OLDEST = "createdAtDesc"
    const val ORDER_BY_MOST_POPULAR = "popular"

    /**
     * The delay is in milliseconds and stored as an Int.
     */
    const val TEXT_INPUT_EVENTS_SUBSCRIPTION_DELAY_IN_MS = 150

    // Minimum comments threshold
    const val MINIMUM_COMMENTS_THRESHOLD = 10

    // Deeplinking to reply activity
    const val DEEPLINK_TO_REPLY_PAGE_LIMIT = 3
    /**
     * CONTEXT_ID and NAMESPACE are key names, while DEFAULT_CONTEXT_ID is a value that can go
     * under the first key.
     */
    const val CONTEXT_ID = "contextId"
    const val DEFAULT_CONTEXT_ID = "YahooGlobal"
    const val NAMESPACE = "namespace"

    const val EXCLUDED_DOMAIN = ".co"

    //boolean operations
    const val AND = "and"
    const val OR = "or"

    // Following list type
    const val EXTRA_FOLLOW_USERS_LIST_TYPE_KEY = "follow_users_list_type_key"
    const val EXTRA_FOLLOW_USERS_LIST_COUNT_KEY = "follow_users_list_count_key"
    const val FOLLOW_USERS_PAGE_LIMIT = 15

    // User Activity
    const val USER_ACTIVITY_STREAM_PAGE_LIMIT = 10
}
