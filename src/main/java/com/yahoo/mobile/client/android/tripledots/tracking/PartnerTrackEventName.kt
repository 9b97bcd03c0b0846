/*
 * Maps each partner operation, and each incoming push event, to the eventName string it is
 * reported under.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class PartnerTrackEventName(val eventName: String) {
    QueryUnreadChannels("get_user_unread_channels"),
    SetChannelUserAttr("set_channel_user_attr"),
    SetChannelUserSetting("set_channel_user_setting"),
    QueryMessageReadCount("query_message_read_count"),
    PostMessageFeeling("post_message_feeling"),
    /**
     * Spellings differ in style, such as markRead here but mark_read for the incoming event, so
     * each string has to be matched exactly.
     */
    MarkRead("markRead"),
    QueryChannelReadInfo("queryChannelReadInfo"),
    SendMessage("send_message"),
    BroadcastMessage("broadcast_messages"),
    SetChannelUserBehavior("channel_user_active"),
    ScheduledMessage("scheduled_message"),
    DeleteMessages("delete_message"),
    QueryScheduleMessage("query_scheduled_messages"),
    QueryMessage("queryMessage"),
    QueryChannel("queryChannel"),
    QueryChannelByLastMsgTime("list_channels_by_lastmsgtime"),
    CreateSingleChannel("create_channel"),
    /**
     * This shares create_channel with CreateSingleChannel, so the string alone cannot tell these
     * two constants apart.
     */
    CreateChannel("create_channel"),
    InviteMembers("invite_member"),
    JoinChannel("answer_invitation"),
    QueryUserProfile("query_user_profile"),
    RecallMessage("recall_messages"),
    KickMembers("kick_member"),

    // push received event
    OnIncomingSendMessage("send_message"),
    /**
     * Several push events reuse request strings; for example, OnIncomingSendMessage and
     * SendMessage both carry send_message, so a string maps back to one constant only when the
     * direction is also known.
     */
    OnIncomingMarkRead("mark_read"),
    OnIncomingChannelPreference("set_channel_pref"),
    OnIncomingRecallMessage("recall_messages"),
    OnIncomingJoinChannel("join_channel"),
    OnIncomingLeaveChannel("leave_channel"),
    OnIncomingInviteMember("invite_member"),
    OnIncomingKickMember("kick_member"),
    OnIncomingPushChannelActiveUser("channel_user_active"),
}
