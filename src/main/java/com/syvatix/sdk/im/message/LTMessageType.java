package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Wire codes are serialized as bare ints through Jackson; codes must stay unique, or create()
 * returns whichever constant is declared first.
 */
public enum LTMessageType {
    /**
     * Capability
     */
    TYPE_CAPABILITY(0),

    /**
     * 普通文字
     */
    TYPE_TEXT(1),

    /**
     * Sticker
     */
    TYPE_STICKER(2),

    /**
     * 影像
     */
    TYPE_IMAGE(3),

    /**
     * 影像
     */
    TYPE_VIDEO(4),

    TYPE_VOICE(5),

    TYPE_CONTACT(6),

    TYPE_LOCATION(7),

    TYPE_DOCUMENT(8),

    /**
     * Codes 9 and 11 have no constant, so create(9) and create(11) yield UNKNOWN.
     */
    TYPE_COMPANY_TEXT(10),

    /**
     * 彈性版型訊息
     */
    TYPE_ELASTIC(12),

    TYPE_POSTBACK(13),

    TYPE_POSTBACK_TEXT(14),

    /**
     * AoTP verify code
     */
    TYPE_AOTP_VERIFICATION(74),

    /**
     * Declared out of numeric order; lookup scans declaration order, so position matters only if
     * codes collide.
     */
    TYPE_SCHEDULE_VOTE(203),

    /**
     * 文字投票
     */
    TYPE_VOTE_TEXT(101),

    /**
     * 貼圖投票
     */
    TYPE_VOTE_STICKER(102),

    /**
     * 影像投票
     */
    TYPE_VOTE_IMAGE(103),

    /**
     * 影片投票
     */
    TYPE_VOTE_VIDEO(104),

    /**
     * 錄音投票
     */
    TYPE_VOTE_VOICE(105),

    /**
     * 聯絡人投票
     */
    TYPE_VOTE_CONTACT(106),

    /**
     * 位置投票
     */
    TYPE_VOTE_LOCATION(107),

    /**
     * 檔案投票
     */
    TYPE_VOTE_DOCUMENT(108),

    /**
     * 客製化投票
     */
    TYPE_VOTE_CAST(109),

    TYPE_SCHEDULE_VOTE_IN_DUE_TIME(204),

    TYPE_SCHEDULE_MSG(205),

    TYPE_SCHEDULE_MSG_IN_DUE_TIME(206),

    /**
     * 監控截圖
     */
    TYPE_MONITORING_SCREENSHOT(221),

    /**
     * 監控文字複製
     */
    TYPE_MONITORING_COPY_TEXT(222),

    /**
     * 監控轉傳
     */
    TYPE_MONITORING_FORWARD(223),

    /**
     * 監控儲存
     */
    TYPE_MONITORING_SAVE(224),

    TYPE_CREATE_CHANNEL_OLD(1001),

    TYPE_DISMISS_CHANNEL(1002),

    TYPE_LEAVE_CHANNEL(1003),

    TYPE_INVITE_MEMBER(1004),

    /**
     * 1017 sits among lower codes; keep numeric values, not declaration order, as the wire
     * contract.
     */
    TYPE_CREATE_CHANNEL(1017),

    TYPE_ANSWER_INVITATION(1005),

    TYPE_KICK_MEMBERS(1006),

    TYPE_MODIFY_CHANNEL_SUBJECT(1008),

    /**
     * To modify the channel profile ID
     */
    TYPE_MODIFY_CHANNEL_PROFILE_ID(1009),

    TYPE_MODIFY_MEMBER_ROLE_ID_V2(1018),

    /**
     * To modify channel member roles
     */
    TYPE_MODIFY_MEMBER_ROLE_ID(1010),

    /**
     * Channel preference information
     */
    TYPE_SET_CHANNEL_PREF(1011),

    /**
     * To set user profile
     */
    TYPE_SET_USER_PROFILE(1012),

    /**
     * To set channel user profile
     */
    TYPE_SET_CHANNEL_USER_PROFILE(1013),

    /**
     * To set a channel profile
     */
    TYPE_SET_CHANNEL_PROFILE(1015),

    /**
     * Modify user profile
     */
    TYPE_MODIFY_USER_PROFILES(1016),

    TYPE_MARK_READ(1101),

    TYPE_DELETE_MESSAGE(1102),

    TYPE_DELETE_CHANNEL_MESSAGE(1103),

    TYPE_RECALL_MESSAGE(1104),

    /**
     * Pushes the channel active user information
     */
    TYPE_PUSH_CHANNEL_ACTIVE_USER(1106),

    /**
     * Create public news channel
     */
    TYPE_CREATE_PUBLIC_NEWS_CHANNEL(1201),

    /**
     * Create public news message
     */
    TYPE_CREATE_PUBLIC_NEWS_MESSAGE(1202),

    /**
     * Create corp news channel
     */
    TYPE_CREATE_CORP_NEWS_CHANNEL(1203),

    /**
     * Create corp news message
     */
    TYPE_CREATE_CORP_NEWS_MESSAGE(1204),

    TYPE_MARK_READ_NEWS(1205),

    TYPE_INCOMING_CALL(2001),

    TYPE_HANG_CALL(2002),

    TYPE_CALL_LOG(2003),

    TYPE_MEET_INCOMING(2501),

    TYPE_REJECT_MEET(2502),

    TYPE_ANSWER_MEET(2503),

    TYPE_MEET_BUSY(2504),

    TYPE_MEET_TIMEOUT(2505),

    TYPE_MEET_IGNORE(2506),

    TYPE_CUSTOM_CONTENT_MESSAGE(3000),

    /**
     * custom content message with no notification
     */
    TYPE_CUSTOM_CONTENT_MESSAGE_NO_NOTIFY(3001),

    /**
     * custom content message with notification
     */
    TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY(3002),

    /**
     * To set the last query message time
     */
    TYPE_SET_QUERY_MESSAGE_TIME(9001),

    /**
     * To resend GCMToken
     */
    TYPE_RESEND_GCMTOKEN(9002),

    /**
     * To keep xmpp always alive
     */
    TYPE_KEEP_XMMP_ALWAYS_ALIVE(9003),

    /**
     * To set call parameters
     */
    TYPE_SET_CALL_PARAMETER(9004),

    /**
     * To let gateway print out the log
     */
    TYPE_LOG_COMMAND(9005),

    /**
     * To keep google gcm alive messages
     */
    TYPE_KEEP_GCM_ALIVE(9006),

    /**
     * MQ general change msg
     */
    TYPE_MQ_UPDATECONTACT(9101),

    /**
     * MQ Company Member Msg
     */
    TYPE_MQ_UPDATECOMPANYMEMBER(9102),

    /**
     * MQ Whitepage Book Msg
     */
    TYPE_MQ_UPDATEWHITEPAGEBOOK(9103),

    /**
     * MQ Plan Msg
     */
    TYPE_MQ_UPDATEPLAN(9104),

    /**
     * MQ Officil Group Msg
     */
    TYPE_MQ_UPDATEOFFICILGROUP(9105),

    /**
     * MQ Company Phonebook Msg
     */
    TYPE_MQ_UPDATECOMPANYPHONEBOOK(9106),

    /**
     * System bind account message
     */
    TYPE_SYSTEM_BIND_ACCOUNT(9111),

    /**
     * System unbind account message
     */
    TYPE_SYSTEM_UNBIND_ACCOUNT(9112),

    /**
     * System multiple account messages
     */
    TYPE_SYSTEM_MULTIPLE_ACCOUNT(9200),

    /**
     * Deactivate account message
     */
    TYPE_SYSTEM_DELETED_USER(9202),

    /**
     * To refresh the main menu of the OA
     */
    TYPE_SYSTEM_PRIVATE_MENU_UPDATE(9300),

    /**
     * UNKNOWN uses a negative code, which create() maps back to UNKNOWN, so it stays distinct
     * from TYPE_CAPABILITY.
     */
    UNKNOWN(-1);

    private final int _value_;

    LTMessageType(int value) {
        _value_ = value;
    }

    /**
     * Maps a wire int to a constant by linear scan; negatives and unlisted codes map to UNKNOWN
     * instead of throwing, so new server codes never fail deserialization.
     */
    @JsonCreator
    public static LTMessageType create(int value) {
        if (value < 0) {
            return UNKNOWN;
        }
        for (LTMessageType v : LTMessageType.values()) {
            if (value == v.getValue()) {
                return v;
            }
        }
        return UNKNOWN;
    }

    /**
     * Jackson writes this int in place of the constant name.
     */
    @JsonValue
    public int getValue() {
        return _value_;
    }

    /**
     * True for kinds that upload a file: image, video, voice, contact, document and monitoring
     * screenshot.
     */
    public boolean isFileMessage() {
        return (this == TYPE_IMAGE
                || this == TYPE_VIDEO
                || this == TYPE_VOICE
                || this == TYPE_CONTACT
                || this == TYPE_DOCUMENT
                || this == TYPE_MONITORING_SCREENSHOT);
    }
}
