/*
 * Supplies empty default handlers for every event the IM manager reports, so a subclass overrides
 * only those it needs. The class is abstract but declares no abstract methods, so it is used only
 * through a subclass. Every handler except onError receives the managerKey of the manager that
 * raised the event, together with that event's typed response. The connection handlers override
 * ManagerListener, and the rest are declared here.
 */
package com.syvatix.sdk.im;

import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse;
import com.syvatix.sdk.im.channels.LTChannelProfileResponse;
import com.syvatix.sdk.im.channels.LTChannelUserProfileResponse;
import com.syvatix.sdk.im.channels.LTCreateChannelResponse;
import com.syvatix.sdk.im.channels.LTCreateNewsChannelResponse;
import com.syvatix.sdk.im.channels.LTDismissChannelResponse;
import com.syvatix.sdk.im.channels.LTInviteMemberResponse;
import com.syvatix.sdk.im.channels.LTJoinChannelResponse;
import com.syvatix.sdk.im.channels.LTKickMemberResponse;
import com.syvatix.sdk.im.channels.LTLeaveChannelResponse;
import com.syvatix.sdk.im.channels.LTMemberRoleResponse;
import com.syvatix.sdk.im.channels.LTSetChannelMemberProfileResponse;
import com.syvatix.sdk.im.message.LTCapabilityResponse;
import com.syvatix.sdk.im.message.LTCastVoteResponse;
import com.syvatix.sdk.im.message.LTCreateVoteResponse;
import com.syvatix.sdk.im.message.LTDeleteAllMessagesResponse;
import com.syvatix.sdk.im.message.LTDeleteChannelMessageResponse;
import com.syvatix.sdk.im.message.LTDeleteMessagesResponse;
import com.syvatix.sdk.im.message.LTMarkReadNewsResponse;
import com.syvatix.sdk.im.message.LTMarkReadResponse;
import com.syvatix.sdk.im.message.LTMeetSignalResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.im.message.LTNewsMessageResponse;
import com.syvatix.sdk.im.message.LTRecallMessagesResponse;
import com.syvatix.sdk.im.message.LTScheduledInDueTimeMessageResponse;
import com.syvatix.sdk.im.message.LTScheduledMessageResponse;
import com.syvatix.sdk.im.message.LTScheduledVoteResponse;
import com.syvatix.sdk.im.message.LTSendMessageResponse;
import com.syvatix.sdk.im.message.LTSetMessageAttrResponse;
import com.syvatix.sdk.im.special.LTPushChannelActiveUserResponse;
import com.syvatix.sdk.im.users.LTModifyUserProfileResponse;
import com.syvatix.sdk.im.users.LTSetUserProfileResponse;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.manager.ManagerListener;

public abstract class LTIMManagerListener extends ManagerListener
{
    /**
     * Only forwards to ManagerListener's constructor; no state is set here.
     */
    public LTIMManagerListener() {
        super();
    }

    // Client connected to server
    @Override
    public void onConnected(String managerKey) { }

    // Client disconnected from server
    @Override
    public void onDisconnected(String managerKey) { }

    // IM received error response from server
    public void onError(LTErrorInfo errorInfo) { }

    public void onIncomingMessage(String managerKey, LTMessageResponse notify) { }

    public void onIncomingNewsMessage(String managerKey, LTNewsMessageResponse notify) { }

    public void onIncomingMeetSignal(String managerKey, LTMeetSignalResponse notify) { }


    /**
     * This handler takes LTSendMessageResponse while onIncomingMessage takes LTMessageResponse, so
     * they are separate events with separate payloads.
     */
    public void onIncomingSendMessage(String managerKey, LTSendMessageResponse notify) { }

    public void onIncomingDeleteMessages(String managerKey, LTDeleteMessagesResponse notify) { }

    public void onIncomingRecallMessage(String managerKey, LTRecallMessagesResponse notify) { }

    public void onIncomingDeleteAllMessages(String managerKey, LTDeleteAllMessagesResponse notify) { }

    public void onIncomingMarkRead(String managerKey, LTMarkReadResponse notify) { }

    public void onIncomingSetAttrMessage(String managerKey, LTSetMessageAttrResponse notify) { }

    public void onIncomingMarkReadNews(String managerKey, LTMarkReadNewsResponse notify) { }

    public void onIncomingChannelProfile(String managerKey, LTChannelProfileResponse notify) { }

    public void onIncomingChannelUserProfile(String managerKey, LTChannelUserProfileResponse notify) { }

    /**
     * Public and corp news-channel creation share LTCreateNewsChannelResponse, so a handler tells
     * them apart only by which of these two methods is called.
     */
    public void onIncomingCreatePublicNewsChannel(String managerKey, LTCreateNewsChannelResponse notify) { }

    public void onIncomingCreateCorpNewsChannel(String managerKey, LTCreateNewsChannelResponse notify) { }

    public void onIncomingCreateChannel(String managerKey, LTCreateChannelResponse notify) { }

    public void onIncomingJoinChannel(String managerKey, LTJoinChannelResponse notify) { }

    public void onIncomingLeaveChannel(String managerKey, LTLeaveChannelResponse notify) { }

    public void onIncomingDismissChannel(String managerKey, LTDismissChannelResponse notify) { }

    public void onIncomingInviteMember(String managerKey, LTInviteMemberResponse notify) { }

    public void onIncomingKickMember(String managerKey, LTKickMemberResponse notify) { }

    public void onIncomingSetUserProfile(String managerKey, LTSetUserProfileResponse notify) { }

    public void onIncomingModifyUserProfile(String managerKey, LTModifyUserProfileResponse notify) { }

    public void onIncomingMemberRole(String managerKey, LTMemberRoleResponse notify) { }

    public void onIncomingSetChannelMemberProfile(String managerKey, LTSetChannelMemberProfileResponse notify) { }

    // Scheduled message event
    public void onIncomingScheduledMessage(String managerKey, LTScheduledMessageResponse notify) { }

    public void onIncomingScheduledInDueTimeMessage(String managerKey, LTScheduledInDueTimeMessageResponse notify) { }

    // Channel preference event
    public void onIncomingChannelPreference(String managerKey, LTChannelPreferenceResponse notify) { }

    // Vote event
    public void onIncomingCreateVoteMessage(String managerKey, LTCreateVoteResponse notify) { }

    /**
     * Unlike its neighbours this name ends in Response, and an override must match it exactly.
     */
    public void onIncomingScheduledVoteResponse(String managerKey, LTScheduledVoteResponse notify){ }

    public void onIncomingCastVoteMessage(String managerKey, LTCastVoteResponse notify) { }

    //capability event
    public void onIncomingCapabilityMessage(String managerKey, LTCapabilityResponse notify) { }

    /**
     * Typed with a response class from the special package rather than the channels package used
     * by the other channel events.
     */
    public void onIncomingPushChannelActiveUser(String managerKey, LTPushChannelActiveUserResponse notify) { }

    /**
     * Channel-message deletion has its own response type, distinct from those of
     * onIncomingDeleteMessages and onIncomingDeleteAllMessages.
     */
    public void onIncomingDeleteChannelMessage(String managerKey, LTDeleteChannelMessageResponse notify) { }
}
