/*
 * Pairs each server or messaging-library error code with an optional user-facing message, and
 * looks a code back up to its constant. Codes are kept as strings, so lookup compares text
 * exactly. Each message is the result of string(...) on a resource, computed once when the enum
 * class is first initialised rather than on each use. Constants without a message leave it null,
 * so callers must supply their own text for those. The helpers in TDSErrorCodeKt compare against
 * these codes, some after converting them to Int.
 */
package com.yahoo.mobile.client.android.tripledots

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Each code must stay unique across constants. fromCode returns the first match in declaration
 * order, so a duplicate would hide every later constant with that code.
 */
enum class TDSErrorCode(val code: String, val message: String? = null) {
    /**
     * The first eight constants pass no message, so their message is null.
     */
    MISSING_WSSID(code = "10100003"),
    WSSID_CHECK_FAIL(code = "10100004"),
    COOKIE_INVALID(code = "99140301"),
    JWT_INVALID_TOKEN(code = "61040301"),
    NO_PERMISSION_TO_OPERATE_THE_ENDPOINT(code = "1440301"),
    ENEITY_IS_NOT_ACTIVE(code = "1440305"),
    MPTOKEN_EXPIRED(code = "9940301"),
    MPTOKEN_REQUEST_USERINFO_ERROR(code = "9950020"),
    /**
     * The named-argument form here and the positional form further down build the same pair, with
     * code first and message second.
     */
    ADD_IM_BLACKLIST_FAIL_WHEN_VALID_ORDER_OR_BID(
        code = "27250006",
        message = string(R.string.tds_block_fail_transaction)
    ),
    IM_YOU_ARE_NOT_MEMBER_OF_CHANNEL(
        code = "42240004",
        message = string(R.string.tds_you_have_no_permission)
    ),
    IM_INALID_CHANNEL_ID(
        code = "42240005",
        message = string(R.string.tds_chatroom_id_error)
    ),
    INVALID_IMAGE_URL(
        code = "42240006",
        message = string(R.string.tds_invalid_img_url)
    ),
    IM_MESSAGE_CONTAIN_BADWORD(
        code = "42240316",
        message = string(R.string.tds_invalid_text)
    ),
    IM_MESSAGE_CONTAINS_INVALID_LINK(
        code = "42240033",
        message = string(R.string.tds_invalid_link)
    ),
    IM_QNA_EXCEED_MAX_COUNT(
        code = "42240011",
        message = string(R.string.tds_qa_count_limit)
    ),
    IM_USER_STATUS_SUSPENDED(
        code = "42240312",
        message = string(R.string.tds_you_have_been_suspended)
    ),
    IM_OTHER_USER_STATUS_SUSPENDED(
        code = "42240313",
        message = string(R.string.tds_this_user_has_been_suspended)
    ),
    /**
     * This constant and the next share one message resource, so the user sees the same text for a
     * bad question and a bad answer.
     */
    IM_QNA_QUESTION_CONTAINS_BADWORD(
        code = "42240016",
        message = string(R.string.tds_qa_invalid_content)
    ), //問答內容含有不適當資訊
    IM_QNA_ANSWER_CONTAINS_BADWORD(
        code = "42240017",
        message = string(R.string.tds_qa_invalid_content)
    ), //問答內容含有不適當資訊
    IM_EXCEED_MAX_CHANNEL_MEMBER(
        code = "42240020",
        message = string(R.string.tds_chatroom_is_full)
    ),
    IM_CHANNEL_MEMBER_STATUS_MUTE(
        code = "42240310",
        message = string(R.string.tds_you_have_been_muted)
    ),
    IM_BLACKLIST_BLOCK_BY_RECEIVER(
        code = "42240314",
        message = string(R.string.tds_you_have_been_blocked)
    ),
    IM_CHANNEL_NOT_FOUND(
        code = "42240402",
        message = string(R.string.tds_chatroom_not_found)
    ),
    IM_CHANNEL_MEMBER_NOT_FOUND(
        code = "42240403",
        message = string(R.string.tds_chatroom_member_not_found)
    ), // 該channel中, 找不到該userId
    /**
     * These three also carry no message, so any caller that shows one needs its own fallback text.
     */
    IM_DELETE_MESSAGE_TOO_LATE(code = "42240318"),
    IM_FORBIDDEN_OPERATE_MESSAGE(code = "42240317"),
    IM_MESSAGE_NOT_FOUND(code = "42240404"), //該messageId不存在 or 不為自己的message
    IM_CHANNEL_IS_EXISTED(
        code = "42240907",
        message = string(R.string.tds_chatroom_existed)
    ),
    IM_CREATE_CHANNEL_SERVER_ERROR(
        code = "42250001",
        message = string(R.string.tds_chatroom_create_fail)
    ),
    IM_BLACKLIST_BLOCK_RECEIVER(
        code = "42240315",
        message = string(R.string.tds_receiver_have_been_blocked)
    ),
    IM_ANNOUNCEMENT_ID_NOT_FOUND(
        code = "42240405",
        message = string(R.string.tds_announcement_id_not_found)
    ), //無公告可置頂或更新
    IM_USER_STATUS_HAS_BANNED(
        code = "42240323",
        message = string(R.string.tds_announcement_full)
    ), //使用者已註銷
    IM_FORBIDDEN_NOT_BE_CHANNEL_MEMBER(
        code = "42240308",
        message = string(R.string.tds_channel_not_a_channel_member)
    ),
    IM_LOTTERY_EVENT_DUPLICATE("63240901", string(R.string.tds_lottery_duplicate)), //抽獎活動重複
    IM_LOTTERY_NO_RIGHT("63240301", string(R.string.tds_lottery_no_right)), // 沒有抽獎權限
    IM_LOTTERY_CANNOT_UPDATE("63240302", string(R.string.tds_lottery_can_not_update)), //沒有權限更新抽獎活動
    IM_LOTTERY_BAD_REQUEST("63240001", string(R.string.tds_lottery_bad_request)),
    IM_LOTTERY_TOTAL_QUANTITY_EXCEED_LIMIT(
        "63240002",
        string(R.string.tds_lottery_total_quantity_exceed_limit)
    ),
    IM_LOTTERY_CANCELLATION_OVERTIME(
        "63240303",
        string(R.string.tds_lottery_cancellation_overtime)
    ), //(取消抽獎) 取消時間已超過截止時間
    IM_TOO_MANY_REQUESTS("99142901", string(R.string.tds_system_busy)),
    IM_FORBIDDEN_SEND_MESSAGE_TO_OTHERS_ACTIVITY_CHANNEL(
        "42240328",
        string(R.string.tds_you_have_no_permission_to_send_message)
    ),
    IM_EXCEED_MAX_ACTIVITY_CHANNEL_MESSAGE_COUNT(
        "42240035",
        string(R.string.tds_exceed_max_message_count)
    ),
    CAPYBARA_PERMISSION_NEED_TOS(
        code = "31260002",
        message = string(R.string.tds_permission_need_tos)
    ),
    CAPYBARA_PERMISSION_NEED_MOBILE_VERIFICATION(
        code = "31260003",
        message = string(R.string.tds_permission_need_mobile_verification)
    ),
    CAPYBARA_PERMISSION_NEED_EMAIL(
        code = "31260004",
        message = string(R.string.tds_permission_need_email)
    ),
    NOT_LOGIN(
        code = "40316",
        message = string(R.string.tds_not_login_user)
    ),
    /**
     * These short numeric codes share one lookup space with the long server codes. For example,
     * fromCode("1") returns JUIKER_UNTHORIZED_EXCEPTION whichever service produced it.
     */
    JUIKER_REQUEST_TOO_MANY(
        code = "1004",
        message = string(R.string.tds_message_sent_failed_time_limit)
    ),
    /**
     * Codes 1 through 8 and -1 all resolve to the same connection-failure message.
     * isInvalidPartnerToken singles out only 1, 2, 3 and -1 among them.
     */
    JUIKER_UNTHORIZED_EXCEPTION(
        code = "1",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_INVALID_AUTHORIZATION_EXCEPTION(
        code = "2",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_NO_AUTHORIZATION_EXCEPTION(
        code = "3",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_PHP_EXCEPTION(
        code = "4",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_WRONG_ENDPOINT_EXCEPTION(
        code = "5",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_WRONG_FORMAT_EXCEPTION(
        code = "6",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_UNAVAILABLE_FUNCTION_EXCEPTION(
        code = "7",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    JUIKER_WRONG_NUMBER_FORMAT_EXCEPTION(
        code = "8",
        message = string(R.string.tds_error_message_connection_fail)
    ),
    /**
     * This code must stay a plain integer string, because the Int overload of
     * isInvalidPartnerToken calls toInt() on it and gets -1.
     */
    JUIKER_SERVER_NO_RESPONSE_EXCEPTION(
        code = "-1",
        message = string(R.string.tds_error_message_connection_fail)
    ),

    /**
     * The four validation codes and TDS_DEFAULT_ERROR all show the same default error message.
     */
    TDS_VALIDATION_ERROR_MISSING_REQUIRE_PARAMS(
        code = "7050101",
        message = string(R.string.tds_error_message_default)
    ),
    TDS_VALIDATION_ERROR_NULL_RESPONSE(
        code = "7050102",
        message = string(R.string.tds_error_message_default)
    ),
    TDS_VALIDATION_ERROR_INVALID_JSON(
        code = "7050103",
        message = string(R.string.tds_error_message_default)
    ),
    TDS_VALIDATION_ERROR_INVALID_PARAM(
        code = "7050104",
        message = string(R.string.tds_error_message_default)
    ),
    TDS_GQL_ELEMENT_ALREADY_CREATED(
        code = "1740902",
        message = string(R.string.tds_gql_friend_already_added)
    ),
    TDS_GQL_MEMBER_ADD_ERROR(
        code = "1550002",
        message = string(R.string.tds_gql_friend_add_failed)
    ),
    /**
     * A general code for failures with no more specific constant. fromCode never falls back to it;
     * it returns null instead.
     */
    TDS_DEFAULT_ERROR(
        code = "7000001",
        message = string(R.string.tds_error_message_default)
    ),
    TDS_ERROR_INVALID_PEERUSERID(
        code = "7001001",
        message = string(R.string.tds_error_message_invalid_peeruserid)
    ),
    TDS_VIDEO_SIZE_ERROR(
        code = "7050108",
        message = string(R.string.tds_error_message_video_size_fail)
    ),
    TDS_INVALID_SCHEDULE_TIME(
        code = "422400377",
        message = string(R.string.tds_pending_bubble_before_time_range_warning)
    ),
    TDS_ERROR_RECALL_OVER_TIME(
        code = "7101107",
        message = string(R.string.tds_message_bubble_recall_over_time)
    )
    /**
     * The lone semicolon ends the constant list so that the companion object can follow.
     */
    ;

    companion object {
        /**
         * Returns null both when code is null and when no constant holds exactly that string.
         * Leading zeros or spaces therefore miss: fromCode("42240402") gives IM_CHANNEL_NOT_FOUND,
         * but fromCode("042240402") gives null.
         */
        fun fromCode(code: String?) = code?.let {
            // values() builds a fresh array on each call, and the search is linear over all
            // constants.
            values().firstOrNull { it.code == code }
        }
    }
}
