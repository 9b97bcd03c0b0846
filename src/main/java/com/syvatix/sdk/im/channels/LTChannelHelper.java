/*
 * Builds channel requests for an IM session (create, join, leave, invite, kick, dismiss, profile
 * and preference changes, avatars and channel listings) and hands them to LTIMManager, either as
 * typed message packets or as IQ get queries carrying a namespace and a key-value payload. Public
 * methods first fill a builder request or a map. Some then pass it through checkMember,
 * checkSelfCPInfo or checkSelfCorpID, which stamp it with details of the current user. Each send
 * happens inside checkIMManger().flatMap(...).subscribe(), and the static send helpers return
 * Observable.just(true) only so they fit that chain. Results reach the caller through the
 * listener, not through the observable. The avatar methods first move the file, then turn its
 * outcome into a profile update. The channel-list overloads feed two private payload builders and
 * one sender.
 */
package com.syvatix.sdk.im.channels;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.syvatix.sdk.im.BaseAPI;
import com.syvatix.sdk.im.LTIMManager;
import com.syvatix.sdk.im.message.LTFileMessageStatus;
import com.syvatix.sdk.im.message.LTMemberModel;
import com.syvatix.sdk.im.message.LTMessageSortType;
import com.syvatix.sdk.im.queries.LTQueryChannelMembersResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelReadInfoResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelsReadTimeResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelsResponse;
import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse;
import com.syvatix.sdk.im.users.LTUserSource;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.ExtUtil;
import com.syvatix.sdk.utils.Utils;
import com.syvatix.sdk.utils.extensions.StringsKt;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class LTChannelHelper extends BaseAPI implements LTChannelHelperCallback {

    /**
     * Marker placed into a request's otherInfo set when the request involves company-book members
     * or a corporate or BK account.
     */
    private static final String CP = "CP";
    public static final int DEFAULT_SEND_MESSAGE_RETRY_TIMES = 0;
    private static final String SCHEDULE_ID = "grouptimetosend";
    /**
     * Timeout passed to sendQuery for the channel-member listing; the other queries use
     * DEFAULT_CHANNEL_QUERY_TIMEOUT.
     */
    public static final int DEFAULT_SEND_MESSAGE_TIMEOUT = 10;
    public static final int DEFAULT_CHANNEL_QUERY_TIMEOUT = 60;
    public static final int DEFAULT_CHANNEL_RETRY_TIMES = 0;

    /**
     * imManager is the field that every helper here reads; it is consulted for the current user
     * and sits behind checkIMManger().
     */
    public LTChannelHelper(LTIMManager imManager) {
        this.imManager = imManager;
    }

    // Adds the current user when creating a channel, marks requests with company-book members as CP
    // and collects the user IDs to remove when kicking members.
    private <T extends ChannelRequest> void checkMember(T message, Message.Type type) {
        Set<LTMemberModel> users = message.getUserObjects();
        // Starts true for every type except create_channel, so the later self-add step can only
        // run when creating; for invite and kick the early break then depends only on finding a
        // company-book member.
        boolean containsSelf = type != Message.Type.create_channel;
        boolean containsCP = false;
        HashSet<String> remove = new HashSet<>();

        // For kick_member the loop must visit every member to collect all IDs; for other types it
        // can stop early, as below.
        for(LTMemberModel user : users) {
            if (type == Message.Type.create_channel && user.getUserID().equals(imManager.getImUser().getUserID())) {
                containsSelf = true;
            }
            if (user.getSource() == LTUserSource.COMPANYBOOK) {
                containsCP = true;
            }
            if (type == Message.Type.kick_member) {
                remove.add(user.getUserID());
            }
            // Once both flags are set nothing more can change for create or invite, so iteration
            // stops. Example: creating with members A (company-book) and the current user stops
            // after both have been seen.
            if (type != Message.Type.kick_member && containsSelf && containsCP) {
                break;
            }
        }

        // Example: the current user C creates a group with members {A, B}, none of them C, so C is
        // appended. C is added as MODERATOR if C is an AT account, and with no role otherwise.
        if (type == Message.Type.create_channel && !containsSelf) {
            LTMemberModel self;
            if (imManager.getImUser().isATAccount()) {
                self = LTMemberModel.builder()
                        .userID(imManager.getImUser().getUserID())
                        .roleID(LTChannelRole.MODERATOR)
                        .build();
            } else {
                self = LTMemberModel.builder()
                        .userID(imManager.getImUser().getUserID())
                        .build();
            }
            // Mutates the caller's member set in place, after the loop has finished, so the set is
            // not changed while it is being iterated.
            message.getUserObjects().add(self);
        }

        // A BK account gets the CP marker even when no member is from the company book.
        // setOtherInfo replaces any otherInfo already on the request with a fresh set holding only
        // CP.
        if (containsCP || imManager.getImUser().isBKAccount()) {
            HashSet<String> otherInfo = new HashSet<>();
            otherInfo.add(CP);
            message.setOtherInfo(otherInfo);
        }

        // The request keeps userObjects and also receives the plain user-ID set that the kick
        // packet carries in members.
        if (type == Message.Type.kick_member) {
            message.setMembers(remove);
        }
    }

    /**
     * Marks join and leave requests with CP whenever the current user has a corporate ID,
     * replacing any existing otherInfo.
     */
    private <T extends ChannelRequest> void checkSelfCPInfo(T message) {
        if(imManager.getImUser().getCorpID() != null) {
            HashSet<String> otherInfo = new HashSet<>();
            otherInfo.add(CP);
            message.setOtherInfo(otherInfo);
        }
    }

    /**
     * Copies the current user's corporate ID onto the request; with no corporate ID the field
     * stays as the builder left it.
     */
    private <T extends ChannelRequest> void checkSelfCorpID(T message) {
        String corpID = imManager.getImUser().getCorpID();
        if(corpID != null) {
            message.setCorpID(corpID);
        }
    }

    /**
     * Each static send helper makes one call on the manager and returns Observable.just(true), so
     * an exception thrown by the call surfaces as an error of the flatMap chain rather than
     * through the listener.
     */
    private static Observable<Boolean> sendQueryChannelReadInfo(
            String transID, Map<String, Object> sendData, LTCallbackResultListener<LTQueryChannelReadInfoResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendQuery(IQ.Type.get, "juiker:iq:queryChannelReadInfo", transID, sendData, DEFAULT_CHANNEL_QUERY_TIMEOUT, 0, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendQueryCorpChannelList(
            String transID, Map<String, Object> sendData, LTCallbackResultListener<LTQueryChannelsResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendQuery(IQ.Type.get, "juiker:iq:listCorpChannels", transID, sendData, DEFAULT_CHANNEL_QUERY_TIMEOUT, 0, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendJoinChannel(AnswerInvitationRequest answerInvitationRequest, LTCallbackResultListener<LTJoinChannelResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.answer_invitation, answerInvitationRequest, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendInviteMembers(InviteMemberRequest inviteMemberRequest, LTCallbackResultListener<LTInviteMemberResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.invite_member, inviteMemberRequest, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendLeaveChannel(LeaveChannelRequest leaveChannelRequest, LTCallbackResultListener<LTLeaveChannelResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.leave_channel, leaveChannelRequest, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendSetMemberRole(SetMemberRoleRequest setMemberRoleRequest, LTCallbackResultListener<LTMemberRoleResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.modify_role, setMemberRoleRequest, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendQueryUnreadChannels(
            String transID, Map<String, Object> sendData, LTCallbackResultListener<LTQueryUnreadChannelsResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendQuery(IQ.Type.get, "get_user_unread_channels", transID, sendData, DEFAULT_CHANNEL_QUERY_TIMEOUT, 0, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendQueryChannelMembers(
            String transID, Map<String, Object> sendData, LTCallbackResultListener<LTQueryChannelMembersResponse> callback, LTIMManager imManager) throws Exception {
        // Uses the shorter message timeout and message retry count, unlike the other queries,
        // which pass DEFAULT_CHANNEL_QUERY_TIMEOUT and 0 retries.
        imManager.sendQuery(IQ.Type.get, "juiker:iq:listChannelMembers", transID, sendData, DEFAULT_SEND_MESSAGE_TIMEOUT, DEFAULT_SEND_MESSAGE_RETRY_TIMES, callback);
        return Observable.just(true);
    }

    /**
     * Uses the same namespace, timeout and retries as sendQueryChannelsReadTime; only the payload
     * built by the caller differs.
     */
    private static Observable<Boolean> sendQueryChannelReadTime(
            String transID, Map<String, Object> sendData, LTCallbackResultListener<LTQueryChannelsReadTimeResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendQuery(IQ.Type.get, "juiker:iq:listChannelsReadTime", transID, sendData, DEFAULT_CHANNEL_QUERY_TIMEOUT, 0, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendSetChannelProfile(SetChannelProfileRequest setChannelProfileRequest, LTCallbackResultListener<LTChannelProfileResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.set_channel_profile, setChannelProfileRequest, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendKickMembers(KickMemberRequest kickMemberRequest, LTCallbackResultListener<LTKickMemberResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.kick_member, kickMemberRequest, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendQueryChannelsReadTime(
            String transID, Map<String, Object> sendData, LTCallbackResultListener<LTQueryChannelsReadTimeResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendQuery(IQ.Type.get, "juiker:iq:listChannelsReadTime", transID, sendData, DEFAULT_CHANNEL_QUERY_TIMEOUT, 0, callback);
        return Observable.just(true);
    }

    private static Observable<Boolean> sendSetChannelPreference(SetChannelPreferenceRequest setChannelPreferenceRequest, LTCallbackResultListener<LTChannelPreferenceResponse> callback, LTIMManager imManager) throws Exception {
        imManager.sendMessagePacket(Message.Type.set_channel_pref, setChannelPreferenceRequest, callback);
        return Observable.just(true);
    }

    /**
     * Shared path for every profile change (subject, custom attribute, extension properties,
     * avatar); each caller sets just the fields it changes on the request.
     */
    private void setChannelProfile(@NonNull SetChannelProfileRequest setChannelProfileRequest, LTCallbackResultListener<LTChannelProfileResponse> callback) {
        this.checkIMManger().flatMap((imManger) -> sendSetChannelProfile(setChannelProfileRequest, callback, imManger)).subscribe();
    }

    public void createChannel(@androidx.annotation.NonNull CreateChannelRequest createChannelRequest, LTCallbackResultListener<LTCreateChannelResponse> callback) {

        // Personal (SELF) channels skip member checks, so they get no self-add and no CP marker;
        // every other type goes through checkMember first.
        if(createChannelRequest.getChType() != LTChannelType.SELF) {
            checkMember(createChannelRequest, Message.Type.create_channel);
        }

        // subscribe() is called without an error consumer, so a failure thrown by
        // sendMessagePacket goes to RxJava's global error handler instead of reaching callback.
        this.checkIMManger().flatMap((imManger) -> {
            imManger.sendMessagePacket(Message.Type.create_channel, createChannelRequest, callback);
            return Observable.just(true);
        }).subscribe();
    }

    @Override
    public void createEnterpriseChannel(String transID, String chID, @Nullable String name,
                                        @Nullable String profileImageID, @Nullable Set<LTMemberModel> users,
                                        @Nullable LTCallbackResultListener<LTCreateChannelResponse> callback) {
        // Enterprise channels carry the CP marker from the start; checkMember in createChannel
        // then replaces that set with another holding only CP.
        HashSet<String> otherInfo = new HashSet<>();
        otherInfo.add(LTChannelHelper.CP);
        CreateChannelRequest createChannelRequest = CreateChannelRequest.builder()
                .transID(transID)
                .chID(chID)
                .chType(LTChannelType.ENTERPRISE)
                .subject(name)
                .corpID(profileImageID)
                .userObjects(users)
                .otherInfo(otherInfo)
                .build();
        checkSelfCorpID(createChannelRequest);
        this.createChannel(createChannelRequest, callback);
    }

    @Override
    public void createFanSingleChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull Set<LTMemberModel> users,
                                       @androidx.annotation.NonNull String profileImageID, LTCallbackResultListener<LTCreateChannelResponse> callback) {
        // The fan channel ID is suffixed with a user ID: the current user by default, or, for AT
        // accounts, a plain member.
        String userID = this.imManager.getImUser().getUserID();
        if(this.imManager.getImUser().isATAccount()) {
            // When more than one member lacks an ADMIN or MODERATOR role, the last one met in the
            // set's iteration order wins.
            for (LTMemberModel user : users) {
                if (user.getRoleID() != LTChannelRole.ADMIN && user.getRoleID() != LTChannelRole.MODERATOR) {
                    userID = user.getUserID();
                }
            }
        }

        // Example: chID "fan1" with chosen user "u9" gives channel ID "fan1_u9"; if either part is
        // empty, getFanSingleChID gives "".
        this.createChannel(CreateChannelRequest.builder()
                .transID(transID)
                .chID(getFanSingleChID(chID, userID))
                .chType(LTChannelType.FAN_SINGLE)
                .userObjects(users)
                .corpID(profileImageID)
                .otherInfo(null).build(), callback);
    }

    @Override
    public void createGroupChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull String name, @androidx.annotation.NonNull Set<LTMemberModel> users, LTCallbackResultListener<LTCreateChannelResponse> callback) {
        this.createChannel(CreateChannelRequest.builder()
                .transID(transID)
                .chID(chID)
                .chType(LTChannelType.GROUP)
                .subject(name)
                .userObjects(users).build(), callback);
    }

    @Override
    public void createMyFileChannel(@androidx.annotation.NonNull String transID, LTCallbackResultListener<LTCreateChannelResponse> callback) {
        // The only member is the current user; the ID comes from getSelfChannelID and the type is
        // SELF, so createChannel skips checkMember.
        Set<LTMemberModel> set = new HashSet<>();
        set.add(new LTMemberModel(getUserID()));
        this.createChannel(CreateChannelRequest.builder()
                .transID(transID)
                .chID(getSelfChannelID())
                .chType(LTChannelType.SELF)
                .userObjects(set).build(), callback);
    }

    @Override
    public void createSingleChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull LTMemberModel user, LTCallbackResultListener<LTCreateChannelResponse> callback) {
        Set<LTMemberModel> set = new HashSet<>();
        set.add(user);

        // Both sides of a one-to-one chat derive the same ID, because createSingleChannelID orders
        // the pair.
        this.createChannel(CreateChannelRequest.builder()
                .transID(transID)
                .chID(getSingleChannelID(user.getUserID()))
                .chType(LTChannelType.SINGLE)
                .userObjects(set).build(), callback);
    }

    @Override
    @androidx.annotation.NonNull
    public String createSingleChannelID(@androidx.annotation.NonNull String userID, @androidx.annotation.NonNull String otherUserID) {
        // Equal IDs give null here, unlike getSelfChannelID, which joins a user with itself.
        if (userID.equals(otherUserID)) {
            return null;
        } else {
            // The lexicographically smaller ID goes first. Example: ("bob", "alice") and ("alice",
            // "bob") both give "alice:bob".
            return userID.compareTo(otherUserID) < 0 ? userID + ":" + otherUserID : otherUserID + ":" + userID;
        }
    }

    @Override
    public void deleteChannelAvatar(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull LTFileInfo fileInfo, LTCallbackResultListener<LTChannelProfileFileResponse> callback) {
        // The file deletion reports a Pair: first is a boolean success flag and second is the list
        // of transfer results, which is passed on in every response built below.
        this.deleteAvatarFile(chID, fileInfo, new LTCallbackResultListener<Pair>() {
            @Override
            public void onResult(Pair pair) {
                // The profile image is cleared only after the file was deleted; an empty
                // profileImageID is what marks the channel as having no avatar.
                if ((boolean) pair.first) {
                    SetChannelProfileRequest setChannelProfileRequest =
                            SetChannelProfileRequest.builder()
                                    .transID(transID)
                                    .chID(chID)
                                    .profileImageID("")
                            .build();
                    setChannelProfile(setChannelProfileRequest, new LTCallbackResultListener<LTChannelProfileResponse>() {
                        @Override
                        @SneakyThrows
                        public void onResult(LTChannelProfileResponse response) {
                            // Takes the typed file info out before the JSON round trip, so it can
                            // be put back unchanged after conversion.
                            LTFileInfo fileInfo = (LTFileInfo) response.channelProfile.get("profileImageFileInfo");
                            // Converts the profile response into the file-response type by
                            // serialising it and reading it back; @SneakyThrows lets the mapper's
                            // checked exceptions leave onResult undeclared.
                            String json = DataObjectMapper.getInstance().writeValueAsString(response);
                            LTChannelProfileFileResponse fileResponse = DataObjectMapper.getInstance().readValue(json, LTChannelProfileFileResponse.class);
                            // Puts back the original LTFileInfo object in place of whatever the
                            // deserialiser rebuilt for that key.
                            fileResponse.channelProfile.put("profileImageFileInfo", fileInfo);
                            fileResponse.setFileMessageStatus(LTFileMessageStatus.STATUS_MESSAGE);
                            fileResponse.setFileTransferResults((List) pair.second);
                            if (callback != null) {
                                callback.onResult(fileResponse);
                            }
                        }

                        @Override
                        public void onError(LTErrorInfo error) {
                            if (callback != null) {
                                callback.onError(error);
                            }

                        }
                    });
                } else {
                    // The deletion did not succeed, so no profile update is sent. The caller still
                    // gets onResult, with STATUS_FILE and the transfer results, rather than
                    // onError.
                    LTChannelProfileFileResponse fileResponse = LTChannelProfileFileResponse.builder()
                            .transID(transID)
                            .chID(chID)
                            .chType(LTChannelType.SELF)
                            .msgContent("")
                            .fileMessageStatus(LTFileMessageStatus.STATUS_FILE)
                            .fileTransferResults((List) pair.second)
                            .build();
                    if (callback != null) {
                        callback.onResult(fileResponse);
                    }
                }

            }

            @Override
            public void onError(LTErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }
        });
    }

    @Override
    public void dismissChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, LTCallbackResultListener<LTDismissChannelResponse> callback) {
        // Dismissal carries only the transaction and channel IDs, with no member or CP checks.
        DismissChannelRequest request = DismissChannelRequest.builder()
                .transID(transID)
                .chID(chID)
                .build();

        this.checkIMManger().flatMap((manager) -> {
            manager.sendMessagePacket(Message.Type.dismiss_channel, request, callback);
            return Observable.just(true);
        }).subscribe();
    }

    @Nullable
    @Override
    public String getFanSingleChID(@androidx.annotation.NonNull String chID, @androidx.annotation.NonNull String userID) {
        // StringsKt.isNullOrEmpty is checked for both parts. Example: ("fan1", "") gives "".
        if (!StringsKt.isNullOrEmpty(chID) && !StringsKt.isNullOrEmpty(userID)) {
            return chID + "_" + userID;
        } else {
            return "";
        }
    }

    @Override
    @androidx.annotation.NonNull
    public String getScheduledChannelID() {
        // Pairs the current user with a fixed peer string, so the usual ordering rule of
        // createSingleChannelID applies.
        return this.createSingleChannelID(getUserID(), "grouptimetosend");
    }

    @Override
    @androidx.annotation.NonNull
    public String getSelfChannelID() {
        // Example: user "u1" gives "u1:u1"; this differs from any ID that createSingleChannelID
        // can produce for two distinct users.
        return this.getUserID() + ":" + this.getUserID();
    }

    @Override
    @androidx.annotation.NonNull
    public String getSingleChannelID(@androidx.annotation.NonNull String userID) {
        // Takes the current user as one side; passing the current user's own ID gives null.
        return this.createSingleChannelID(getUserID(), userID);
    }

    @Override
    public void inviteMembers(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull Set<LTMemberModel> users, @androidx.annotation.NonNull LTJoinMethod joinMethod, LTCallbackResultListener<LTInviteMemberResponse> callback) {
        InviteMemberRequest request = InviteMemberRequest.builder()
                .transID(transID)
                .userObjects(users)
                .chID(chID)
                .build();

        // Only a non-null join method with a positive value is sent; otherwise the request carries
        // none.
        if( joinMethod != null && joinMethod.getValue() > 0) {
            request.setJoinMethod(joinMethod);
        }

        // With invite_member, checkMember never adds the current user. It only sets the CP marker,
        // when a company-book member is invited or the user is a BK account.
        checkMember(request, Message.Type.invite_member);
        this.checkIMManger().flatMap((manager) -> sendInviteMembers(request, callback, manager))
                .subscribe();
    }

    @Override
    public void joinChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull LTJoinMethod joinMethod, @androidx.annotation.NonNull String inviterUserID, LTCallbackResultListener<LTJoinChannelResponse> callback) {
        // agree(1) marks the answer as an acceptance, and byWho names the inviter whose invitation
        // is being answered.
        AnswerInvitationRequest request = AnswerInvitationRequest.builder()
                .transID(transID)
                .chID(chID)
                .agree(1)
                .joinMethod(joinMethod)
                .byWho(inviterUserID)
                .build();
        checkSelfCPInfo(request);

        this.checkIMManger().flatMap((manager) -> sendJoinChannel(request, callback, manager)).subscribe();
    }

    @Override
    public void kickMembers(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull Set<LTMemberModel> users, LTCallbackResultListener<LTKickMemberResponse> callback) {
        KickMemberRequest kickMemberRequest = KickMemberRequest.builder().transID(transID).chID(chID).userObjects(users).build();
        // Fills the request's members with the user IDs taken from users; the kick packet is sent
        // only after that step.
        checkMember(kickMemberRequest, Message.Type.kick_member);
        this.checkIMManger().flatMap((manager) -> sendKickMembers(kickMemberRequest, callback, manager)).subscribe();
    }

    @Override
    public void leaveChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, LTCallbackResultListener<LTLeaveChannelResponse> callback) {
        // checkSelfCPInfo must run before the send so the CP marker is in the packet.
        LeaveChannelRequest request = LeaveChannelRequest.builder().transID(transID).chID(chID).build();
        checkSelfCPInfo(request);
        this.checkIMManger().flatMap((manager) -> sendLeaveChannel(request, callback, manager)).subscribe();
    }

    @Override
    public void queryChannel(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, boolean withMembers, final LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        // Queries a single channel by putting chID in the payload. chLimit is null, so the reply
        // is delivered as one onNext followed by onComplete.
        this.queryChannel(transID, null, chID, null, withMembers, null, DEFAULT_CHANNEL_QUERY_TIMEOUT, DEFAULT_CHANNEL_RETRY_TIMES, callback);
    }

    @Override
    public void queryChannelMembers(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull String startUserID, int columnCount, LTCallbackResultListener<LTQueryChannelMembersResponse> callback) {
        // Paging is keyed on the last user ID seen; count caps how many members are returned after
        // it.
        Map<String, Object> sendData = new HashMap<>();
        sendData.put("chID", chID);
        sendData.put("lastUserID", startUserID);
        sendData.put("count", columnCount);
        this.checkIMManger().flatMap((manager) -> sendQueryChannelMembers(transID, sendData, callback, manager)).subscribe();
    }

    @Override
    public void queryChannelReadInfo(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, LTCallbackResultListener<LTQueryChannelReadInfoResponse> callback) {
        Map<String, Object> sendData = new HashMap<>();
        sendData.put("chID", chID);
        this.checkIMManger().flatMap((manager) -> sendQueryChannelReadInfo(transID, sendData, callback, manager)).subscribe();
    }

    @Override
    public void queryChannelReadTime(@androidx.annotation.NonNull String transID, @Nullable String markChID, LTCallbackResultListener<LTQueryChannelsReadTimeResponse> callback) {
        Map<String, Object> sendData = new HashMap<>();
        // Without markChID the payload is empty and the query is sent with no channel filter.
        if (markChID != null) {
            sendData.put("chID", markChID);
        }

        this.checkIMManger().flatMap((manager) -> sendQueryChannelReadTime(transID, sendData, callback, manager)).subscribe();
    }

    @Override
    public void queryChannelsReadTime(@androidx.annotation.NonNull String transID, @Nullable String lastChID, @Nullable LTChannelType chType, @Nullable Integer columnCount, LTCallbackResultListener<LTQueryChannelsReadTimeResponse> callback) {
        // Each paging field (lastChID, lastChType, count) is put only when it is non-null, so a
        // call with all nulls sends an empty map.
        Map<String, Object> sendData = new HashMap<>();
        if (lastChID != null) {
            sendData.put("lastChID", lastChID);
        }
        if (chType != null) {
            sendData.put("lastChType", chType);
        }

        if (columnCount != null) {
            sendData.put("count", columnCount);
        }
        this.checkIMManger().flatMap((manager) -> sendQueryChannelsReadTime(transID, sendData, callback, manager)).subscribe();
    }

    @Override
    public void queryCorpChannelList(@androidx.annotation.NonNull String transID, long startUpdateTime, LTCallbackResultListener<LTQueryChannelsResponse> callback) {
        Map<String, Object> sendData = new HashMap<>();
        // Corporate channels are listed by update time; the caller passes the last known update
        // time as the starting point.
        sendData.put("lastUpdateTime", startUpdateTime);

        this.checkIMManger().flatMap((manager) -> sendQueryCorpChannelList(transID, sendData, callback, manager)).subscribe();
    }

    @Override
    public void queryUnreadChannels(@androidx.annotation.NonNull String transID, LTCallbackResultListener<LTQueryUnreadChannelsResponse> callback) {
        // The unread-channel query has no parameters, yet an empty map is still passed.
        Map<String, Object> sendData = new HashMap<>();
        this.checkIMManger().flatMap((manager) -> sendQueryUnreadChannels(transID, sendData, callback, manager)).subscribe();
    }

    @Override
    public void setChannelAvatar(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @Nullable Uri fileUri, LTCallbackResultListener<LTChannelProfileFileResponse> callback) {
        this.sendAvatarFile(chID, fileUri, new LTCallbackResultListener<Pair>() {
            @Override
            @SneakyThrows
            public void onResult(Pair pair) {
                // On a successful upload a new profile image is recorded; on failure the profile
                // is left alone and the caller gets a STATUS_FILE response instead.
                if ((boolean) pair.first) {
                    String profilePic = "";
                    // A null fileUri leaves profilePic as "", so the profile update clears the
                    // avatar instead of pointing at a file.
                    if (fileUri != null) {
                        String domain = LTCredentialManager.INSTANCE.getCredentials().getsTuneClientID();
                        String storageDomain = imManager.getImUser().getStorageDomain();
                        File file = new File(fileUri.getPath());
                        // The stored file is named after the channel plus the uploaded file's
                        // extension, so a new avatar for the same channel reuses the same name.
                        String fileName = chID + "." + ExtUtil.getExtension(file.getName());
                        // The profile image ID is the JSON of this file descriptor, built from the
                        // client ID in the credentials, the user's storage domain, the channel,
                        // the file name and the current time.
                        LTFileInfo.FileData fileData = LTFileInfo.formatFileDataForProfile(domain, storageDomain, chID, fileName, System.currentTimeMillis());
                        profilePic = DataObjectMapper.getInstance().writeValueAsString(fileData);
                    }
                    SetChannelProfileRequest request = SetChannelProfileRequest.builder()
                            .transID(transID)
                            .chID(chID)
                            .profileImageID(profilePic)
                            .build();

                    // The response is converted exactly as in deleteChannelAvatar: a JSON round
                    // trip to the file-response type, with the original LTFileInfo restored and
                    // the status set to STATUS_MESSAGE.
                    setChannelProfile(request, new LTCallbackResultListener<LTChannelProfileResponse>() {
                        @Override
                        @SneakyThrows
                        public void onResult(LTChannelProfileResponse response) {
                            LTFileInfo fileInfo = (LTFileInfo) response.channelProfile.get("profileImageFileInfo");
                            String json = DataObjectMapper.getInstance().writeValueAsString(response);
                            LTChannelProfileFileResponse fileResponse = DataObjectMapper.getInstance().readValue(json, LTChannelProfileFileResponse.class);
                            fileResponse.channelProfile.put("profileImageFileInfo", fileInfo);
                            fileResponse.setFileMessageStatus(LTFileMessageStatus.STATUS_MESSAGE);
                            fileResponse.setFileTransferResults((List) pair.second);
                            if (callback != null) {
                                callback.onResult(fileResponse);
                            }
                        }

                        @Override
                        public void onError(LTErrorInfo error) {
                            if (callback != null) {
                                callback.onError(error);
                            }

                        }
                    });
                } else {
                    // Upload did not succeed: the caller gets onResult with STATUS_FILE and the
                    // transfer results, and no profile request is sent.
                    LTChannelProfileFileResponse fileResponse = LTChannelProfileFileResponse.builder()
                            .transID(transID)
                            .chID(chID)
                            .chType(LTChannelType.SELF)
                            .msgContent("")
                            .fileMessageStatus(LTFileMessageStatus.STATUS_FILE)
                            .fileTransferResults((List) pair.second)
                            .build();
                    if (callback != null) {
                        callback.onResult(fileResponse);
                    }
                }

            }

            @Override
            public void onError(LTErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }

            }
        });
    }

    @Override
    public void setChannelCustomAttr(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, int customAttr, LTCallbackResultListener<LTChannelProfileResponse> callback) {
        SetChannelProfileRequest request = SetChannelProfileRequest.builder()
                .transID(transID)
                .chID(chID)
                .customAttr(customAttr)
                .build();

        this.setChannelProfile(request, callback);
    }

    @Override
    public void setChannelExtProperties(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull String info, LTCallbackResultListener<LTChannelProfileResponse> callback) {
        SetChannelProfileRequest request = SetChannelProfileRequest.builder()
                .transID(transID)
                .chID(chID)
                .chExtProperties(info)
                .build();
        this.setChannelProfile(request, callback);

    }

    @Override
    public void setChannelMute(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, boolean isMute, LTCallbackResultListener<LTChannelPreferenceResponse> callback) {
        // Mute, ring tone and nickname are per-user preferences sent as set_channel_pref. Subject,
        // custom attribute, ranking and extension properties go through the profile packet
        // instead.
        SetChannelPreferenceRequest request = SetChannelPreferenceRequest.builder()
                .transID(transID)
                .chID(chID)
                .isMute(isMute)
                .build();
        setChannelPreference(request, callback);
    }

    /**
     * Public entry for any preference request; it sends the request as given, with no CP or member
     * checks.
     */
    public void setChannelPreference(@androidx.annotation.NonNull SetChannelPreferenceRequest request, LTCallbackResultListener<LTChannelPreferenceResponse> callback) {
        checkIMManger().flatMap((manager) -> sendSetChannelPreference(request, callback, manager)).subscribe();
    }

    @Override
    public void setChannelRanking(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, int ranking, LTCallbackResultListener<LTChannelProfileResponse> callback) {
        SetChannelProfileRequest setChannelProfileRequest = SetChannelProfileRequest.builder()
                .transID(transID)
                .chID(chID)
                .customAttr(ranking)
                .build();
        this.setChannelProfile(setChannelProfileRequest, callback);
    }

    @Override
    public void setChannelRingTone(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @Nullable String ringTone, LTCallbackResultListener<LTChannelPreferenceResponse> callback) {
        SetChannelPreferenceRequest request = SetChannelPreferenceRequest.builder()
                .transID(transID)
                .chID(chID)
                .ringToneID(ringTone)
                .build();
        this.setChannelPreference(request, callback);
    }

    @Override
    public void setChannelSubject(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull String name, LTCallbackResultListener<LTChannelProfileResponse> callback) {
        SetChannelProfileRequest setChannelProfileRequest = SetChannelProfileRequest.builder()
                .transID(transID)
                .chID(chID)
                .subject(name)
                .build();
        this.setChannelProfile(setChannelProfileRequest, callback);
    }

    @Override
    public void setChannelUserNickname(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @Nullable String nickname, LTCallbackResultListener<LTChannelPreferenceResponse> callback) {
        SetChannelPreferenceRequest request = SetChannelPreferenceRequest.builder()
                .transID(transID)
                .chID(chID)
                .nickname(nickname)
                .build();
        this.setChannelPreference(request, callback);
    }

    @Override
    public void setMemberRole(@androidx.annotation.NonNull String transID, @androidx.annotation.NonNull String chID, @androidx.annotation.NonNull String memberUserID, @androidx.annotation.NonNull LTChannelRole role, LTCallbackResultListener<LTMemberRoleResponse> callback) {
        // The same role value fills both affID and roleID in the request.
        SetMemberRoleRequest request = SetMemberRoleRequest.builder()
                .transID(transID)
                .chID(chID)
                .memberUserID(memberUserID)
                .affID(role)
                .roleID(role).build();
        checkIMManger().flatMap((manager) -> sendSetMemberRole(request, callback, manager)).subscribe();
    }

    @Override
    public void queryChannel(@androidx.annotation.NonNull String transID, @Nullable List<LTChannelType> chType, boolean withMembers, @Nullable Integer sortType, final LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        this.queryChannel(transID, chType, null, null, withMembers, sortType, DEFAULT_CHANNEL_QUERY_TIMEOUT, DEFAULT_CHANNEL_RETRY_TIMES, callback);
    }

    @Override
    public void queryChannel(@androidx.annotation.NonNull String transID, @Nullable Long startUpdateTime, boolean withMembers, Integer chLimit, final LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        this.queryChannel(transID, null, null, startUpdateTime, withMembers, chLimit,DEFAULT_CHANNEL_QUERY_TIMEOUT, DEFAULT_CHANNEL_RETRY_TIMES, callback);
    }

    @Override
    public void queryChannel(String transID, @Nullable LTChannelType chType, @Nullable String markChID, Integer chLimit, boolean withMembers, LTMessageSortType sortBy, boolean sortOrder, @Nullable LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        // A single channel type is wrapped in a one-element list, because the payload key chType
        // always holds a list.
        List<LTChannelType> chTypeList = new ArrayList<>();
        chTypeList.add(chType);
        this.queryChannel(transID, chTypeList, null, withMembers, chLimit, markChID, sortBy, sortOrder, DEFAULT_CHANNEL_QUERY_TIMEOUT, DEFAULT_CHANNEL_RETRY_TIMES, callback);
    }

    @Override
    public void queryChannel(String transID, @Nullable List<LTChannelType> chType, Long startUpdateTime, Integer chLimit, boolean withMembers, @Nullable String markChID, LTMessageSortType sortBy, boolean sortOrder, @Nullable LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        this.queryChannel(transID, chType, startUpdateTime, withMembers, chLimit, markChID, sortBy, sortOrder,DEFAULT_CHANNEL_QUERY_TIMEOUT, DEFAULT_CHANNEL_RETRY_TIMES, callback);
    }

    private void queryChannel(String transID, List<LTChannelType> chType, String markChID, Long startUpdateTime, boolean withMembers, Integer chLimit, long timeout, int retryTimes, LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        // This builder sends the mark under "chID"; the sorting builder below sends it under
        // "markChID" and adds sortBy and sortOrder.
        Map<String, Object> sendData = new HashMap<>();
        if (!StringsKt.isNullOrEmpty(markChID)) {
            sendData.put("chID", markChID);
        }
        if (chType != null) {
            sendData.put("chType", chType);
        }
        if (startUpdateTime != null) {
            sendData.put("lastUpdateTime", startUpdateTime);
        }
        if (chLimit != null) {
            sendData.put("batchCount", chLimit);
        }
        sendData.put("withMembers", withMembers);

        // chLimit is passed on separately as well as inside sendData, because the sender uses it
        // to choose how the reply is delivered.
        this.queryChannel(transID, chLimit, sendData, timeout, retryTimes, callback);
    }

    @Override
    public void leaveChannel(@androidx.annotation.NonNull List<String> chIDs, LTCallbackResultListener<LTLeaveChannelResponse> callback) {
        // Each channel gets its own fresh transaction ID, and the same callback is invoked once
        // per channel; an empty list sends nothing.
        for (String chID : chIDs) {
            this.leaveChannel(Utils.createTransId(), chID, callback);
        }

    }

    @Override
    @androidx.annotation.NonNull
    public String createSingleChannelID(@androidx.annotation.NonNull List<String> userIDList) {
        // A null or empty list gives "".
        String singleID = "";
        if(userIDList != null  && userIDList.size() != 0) {
            // Sorting a copy makes the ID independent of input order and leaves the caller's list
            // untouched. Example: ["c", "a", "b"] gives "a;b;c". Duplicates are kept, so ["a",
            // "a"] gives "a;a".
            String[] users = userIDList.toArray(new String[0]);
            Arrays.sort(users);
            // The separator goes before every element except the first, so there is no leading or
            // trailing ";".
            for (int i = 0; i < users.length; i++) {
                if (i != 0) {
                    singleID = singleID + ";";
                }
                singleID = singleID + users[i];
            }
        }
        return singleID;
    }

    private void queryChannel(String transID, List<LTChannelType> chType, Long startUpdateTime, boolean withMembers, Integer chLimit, @Nullable String markChID, LTMessageSortType sortBy, boolean sortOrder, long timeout, int retryTimes, @Nullable LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        // Only non-null filters are sent; withMembers and sortOrder are primitives and are always
        // present.
        Map<String, Object> sendData = new HashMap<>();

        if (chType != null) {
            sendData.put("chType", chType);
        }
        if (startUpdateTime != null) {
            sendData.put("lastUpdateTime", startUpdateTime);
        }
        if (chLimit != null) {
            sendData.put("batchCount", chLimit);
        }
        sendData.put("withMembers", withMembers);

        if (!StringsKt.isNullOrEmpty(markChID)) {
            sendData.put("markChID", markChID);
        }

        // The sort key is sent as the enum's numeric value, not its name.
        if (sortBy != null) {
            sendData.put("sortBy", sortBy.getValue());
        }
        sendData.put("sortOrder", sortOrder);

        // Both private builders end here, so delivery depends only on chLimit.
        this.queryChannel(transID, chLimit, sendData, timeout, retryTimes, callback);
    }

    private void queryChannel(String transID, Integer chLimit, Map<String, Object> sendData, long timeout, int retryTimes, LTCallbackObserverListener<LTQueryChannelsResponse> callback) {
        this.checkIMManger().flatMap((imManger) -> {
            // A positive chLimit sends the query with ListChannelsComplete and hands the observer
            // listener to the manager directly. A null, zero or negative chLimit takes the
            // single-reply path below.
            if (chLimit != null && chLimit > 0) {
                imManger.sendQuery(IQ.Type.get, "juiker:iq:listChannels", transID, sendData, ListChannelsComplete.getInstance(), timeout, retryTimes, callback);
            } else {
                // Wraps the observer in a one-shot result listener: one response becomes onNext
                // then onComplete, and an error becomes onError.
                imManger.sendQuery(IQ.Type.get, "juiker:iq:listChannels", transID, sendData, timeout, retryTimes, new LTCallbackResultListener<LTQueryChannelsResponse>() {
                    @Override
                    public void onResult(LTQueryChannelsResponse response) {
                        // With a null callback the response is dropped silently.
                        if (callback != null) {
                            callback.onNext(response);
                            callback.onComplete();
                        }

                    }

                    @Override
                    public void onError(LTErrorInfo error) {
                        if (callback != null) {
                            callback.onError(error);
                        }

                    }
                });
            }

            return Observable.just(true);
        }).subscribe();
    }
}
