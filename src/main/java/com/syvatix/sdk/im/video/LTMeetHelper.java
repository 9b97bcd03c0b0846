package com.syvatix.sdk.im.video;

import com.syvatix.sdk.im.BaseAPI;
import com.syvatix.sdk.im.LTIMManager;
import com.syvatix.sdk.im.message.LTMeetInviteMessage;
import com.syvatix.sdk.im.message.LTMessageType;
import com.syvatix.sdk.im.message.LTSendMessageResponse;
import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.user.LTUserManager;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import io.reactivex.Observable;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lombok.NonNull;

import org.jivesoftware.smack.packet.IQ;

/**
 * Meeting room API built on the IM manager: sends queries while connected and falls back to HTTP
 * requests for room queries and signals when not connected.
 */
public class LTMeetHelper extends BaseAPI {

    private static String TAG = LTMeetHelper.class.getSimpleName();
    /**
     * Passed to imManager.sendQuery for every query sent from this helper.
     */
    private final static int DEFAULT_QUERY_TIMEOUT = 60;
    /**
     * No retries, so a query that times out fails once and goes straight to the subscriber's
     * onError.
     */
    private final static int DEFAULT_RETRY_TIMES = 0;


    public LTMeetHelper(LTIMManager ltimManager) {
        this.imManager = ltimManager;
    }

    /**
     * Create MeetRoom.
     *
     * @param transID    (type : String)
     *                   each API has its own transID.
     * @param chID       (type : String)
     *                   The chatroomID of the chatroom which the meeting room is started in.
     * @param memberOnly (type : boolean)
     *                   Whether the meeting room is restricted to members.
     * @param startTime  (type : Long)
     *                   The start time of the meeting room, may be null.
     * @param duration   (type : Long)
     *                   The duration of the meeting room, may be null.
     * @return Observable(LTCreateMeetRoomResponse)
     * * returnCode(LTMeetStatus)
     * * meetDomain(ArrayList of String)
     * * meetID(String)
     * * chID(String)
     * * customAttr(int)
     * * creator(String)
     * * startTime(Long)
     * * endTime(Long)
     * * memberOnly(boolean)
     */

    public Observable<LTCreateMeetRoomResponse> createMeetRoom(@NonNull String transID, @NonNull String chID, boolean memberOnly, Long startTime, Long duration) {
        // The request is built inside the flatMap, so the server list and the random pick are read
        // again on every subscription, not when the Observable is created.
        return checkIMManger().flatMap(tokenResponse -> {
            Map<String, Object> data = new HashMap<>();
            data.put("chID", chID);
            data.put("memberOnly", memberOnly);
            // startTime and duration are optional; a null value leaves the key out of the request
            // entirely instead of sending null.
            if (startTime != null)
                data.put("startTime", startTime);
            // pick a random meet server and send its host as the domain
            List<String> confServerList = LTUserManager.INSTANCE.getUser(getUserID()).getMeetServerList();
            // An empty server list makes nextInt(0) throw IllegalArgumentException, which reaches
            // the subscriber as an error.
            int size = confServerList.size();
            Random rand = new Random();
            // The pick is uniform over the list; with 3 servers, customNum is 0, 1 or 2.
            int customNum = rand.nextInt(size);
            String confDomainPolicy = confServerList.get(customNum);
            // A null or empty entry sends no "domain" key, and the room is created without one.
            if (!StringsKt.isNullOrEmpty(confDomainPolicy)) {
                URL url = new URL(confDomainPolicy);
                String host = url.getHost();
                data.put("domain", host);
            }
            if (duration != null)
                data.put("duration", duration);

            return sendQuery(IQ.Type.set, "start_conf_room", transID, data);
        });
    }

    /**
     * Answer the MeetRoom.
     *
     * @param transID    (type : String)
     *                   each API has its own transID.
     * @param chID       (type : String)
     *                   The chatroomID of the chatroom to which we want to send the answer message.
     * @param meetID     (type : String)
     *                   The conference ID
     * @param callerID   (type : String)
     *                   The caller whose invite we want to answer.
     * @param callerNickName   (type : String)
     *                   The caller nick name.
     * @param subject    (type : String)
     *                   The Text info of the module (ex:Jitsi)
     * @return Observable(LTSetMeetSignalResponse)
     * * UID(String)
     * * meetID(String)
     * * returnCode(LTMeetStatus)
     * * success(boolean)
     */
    public Observable<LTSetMeetSignalResponse> answerMeet(@NonNull String transID, @NonNull String chID, @NonNull String meetID, @NonNull String callerID, String callerNickName, @NonNull String subject) {
        // answer, busy, ignore and reject differ only in msgType; all four send the same payload
        // through set_conf_room_signal.
        return getConfRoomSignalParams(chID, meetID, callerID, callerNickName, subject, LTMessageType.TYPE_ANSWER_MEET.getValue()).flatMap(paramsMap
                -> answerMeetSignal(transID, paramsMap));
    }

    /**
     * Busy MeetRoom.
     *
     * @param transID    (type : String)
     *                   each API has its own transID.
     * @param chID       (type : String)
     *                   The chatroomID of the chatroom to which we want to send the busy message.
     * @param meetID     (type : String)
     *                   The conference ID
     * @param callerID   (type : String)
     *                   The caller whose invite we are busy.
     * @param callerNickName   (type : String)
     *                   The caller nick name.
     * @param subject    (type : String)
     *                   The Text info of the module (ex:Jitsi)
     * @return Observable(LTSetMeetSignalResponse)
     * * UID(String)
     * * meetID(String)
     * * returnCode(LTMeetStatus)
     * * success(boolean)
     */
    public Observable<LTSetMeetSignalResponse> busyMeet(@NonNull String transID, @NonNull String chID, @NonNull String meetID, @NonNull String callerID, String callerNickName, @NonNull String subject) {
        return getConfRoomSignalParams(chID, meetID, callerID, callerNickName, subject,
                LTMessageType.TYPE_MEET_BUSY.getValue()).flatMap(
                paramsMap -> busyMeetSignal(transID, paramsMap));
    }

    /**
     * Verify the password of MeetRoom.
     *
     * @param transID  (type : String)
     *                 each API has its own transID.
     * @param meetID   (type : String)
     *                 The conference ID.
     * @param password (type : String)
     *                 The password verification of the meeting room.
     * @return Observable(LTCheckMeetPasswordResponse)
     * * meetID(String)
     * * returnCode(LTMeetStatus)
     * * passwordProtected(Boolean)
     */
    public Observable<LTCheckMeetPasswordResponse> checkMeetRoomPassword(@NonNull String transID, @NonNull String meetID, @NonNull String password) {
        // The status is rewritten after the response arrives, so callers never see MEET_ROOM_EXIST
        // from this call.
        return checkIMManger().flatMap(manager -> checkMeetRoomPasswordRequest(meetID, password, transID, manager))
                .map(LTMeetHelper::updatePasswordStatus);
    }


    /**
     * Ignore the MeetRoom.
     *
     * @param transID    (type : String)
     *                   each API has its own transID.
     * @param chID       (type : String)
     *                   The chatroomID of the chatroom to which we want to send the ignore message.
     * @param meetID     (type : String)
     *                   The conference ID
     * @param callerID   (type : String)
     *                   The caller whose invite we are ignored.
     * @param callerNickName   (type : String)
     *                   The caller nick name.
     * @param subject    (type : String)
     *                   The Text info of the module (ex:Jitsi)
     * @return Observable(LTSetMeetSignalResponse)
     * * UID(String)
     * * meetID(String)
     * * returnCode(LTMeetStatus)
     * * success(boolean)
     */
    public Observable<LTSetMeetSignalResponse> ignoreMeet(@NonNull String transID, @NonNull String chID, @NonNull String meetID, @NonNull String callerID, String callerNickName, @NonNull String subject) {
        return getConfRoomSignalParams(chID, meetID, callerID, callerNickName, subject,
                LTMessageType.TYPE_MEET_IGNORE.getValue())
                .flatMap(paramsMap -> ignoreMeetSignal(transID, paramsMap));
    }

    /**
     * Query MeetRoom info by chID.
     *
     * @param transID (type : String)
     *                each API has its own transID.
     * @param chID    (type : String)
     *                the chatroomID of the chatroom used for the query.
     * @return Observable(LTQueryMeetRoomInfoResponse)
     * * chID(String)
     * * creator(String)
     * * endTime(Long)
     * * startTime(Long)
     * * memberOnly(boolean)
     * * ringDuration(int)
     * * canCreateNew(boolean)
     * * passwordProtected(boolean)
     * * meetID(String)
     * * meetDomain(string)
     * * customAttr(int)
     */
    public Observable<LTQueryMeetRoomInfoResponse> queryMeetRoomInfoByChID(@NonNull String transID, @NonNull String chID) {
        // Only the chID key is sent; queryMeetRoom picks the XMPP or HTTP path.
        Map<String, Object> data = new HashMap<>();
        data.put("chID", chID);
        return queryMeetRoom(transID, data);
    }

    /**
     * Query MeetRoom info by meetID.
     *
     * @param transID (type : String)
     *                each API has its own transID.
     * @param meetID  (type : String)
     *                the conference ID.
     * @return Observable(LTQueryMeetRoomInfoResponse)
     * * chID(String)
     * * creator(String)
     * * endTime(Long)
     * * startTime(Long)
     * * memberOnly(boolean)
     * * ringDuration(int)
     * * canCreateNew(boolean)
     * * passwordProtected(boolean)
     * * meetID(String)
     * * meetDomain(string)
     * * customAttr(int)
     */
    public Observable<LTQueryMeetRoomInfoResponse> queryMeetRoomInfoByMeetID(@NonNull String transID, @NonNull String meetID) {
        // Only the meetID key is sent; the lookup key is the only difference from the chID query.
        Map<String, Object> data = new HashMap<>();
        data.put("meetID", meetID);
        return queryMeetRoom(transID, data);
    }

    /**
     * Reject the MeetRoom.
     *
     * @param transID    (type : String)
     *                   each API has its own transID.
     * @param chID       (type : String)
     *                   The chatroomID of the chatroom to which we want to send the reject message.
     * @param meetID     (type : String)
     *                   The conference ID
     * @param callerID   (type : String)
     *                   The caller whose invite we are rejected.
     * @param callerNickName   (type : String)
     *                   The caller nick name.
     * @param subject    (type : String)
     *                   The Text info of the module (ex:Jitsi)
     * @return Observable(LTSetMeetSignalResponse)
     * * UID(String)
     * * meetID(String)
     * * returnCode(LTMeetStatus)
     * * success(boolean)
     */
    public Observable<LTSetMeetSignalResponse> rejectMeet(@NonNull String transID, @NonNull String chID, @NonNull String meetID, @NonNull String callerID, String callerNickName, @NonNull String subject) {
        return getConfRoomSignalParams(chID, meetID, callerID, callerNickName, subject,
                LTMessageType.TYPE_REJECT_MEET.getValue())
                .flatMap(paramsMap -> rejectMeetSignal(transID, paramsMap));
    }

    /**
     * Send the invite message to MeetRoom.
     *
     * @param meetMessage (type : LTMeetInviteMessage)
     *                    The meeting invitation message to send to the chat room.
     *                    meetInviteMessage builds the following types:
     *                    * chID(String)
     *                    * meetID(String)
     *                    * meetOwnerID(String)
     *                    * meetOwnerNickName(String)
     *                    * meetSubject(String)
     * @return Observable(LTSendMessageResponse)
     * * chID(String)
     * * messageID(String)
     * * refMessageID(String)
     * * resultCode(int)
     * * sequenceNum(long)
     * * time(long)
     */
    public Observable<LTSendMessageResponse> sendMeetInviteMessage(@NonNull LTMeetInviteMessage meetMessage) {
        // checkIMManger gates the send; its result is ignored and the message goes out through the
        // message helper.
        return checkIMManger().flatMap(worker -> sendQueryMessage(meetMessage));
    }


    /**
     * Builds the signal payload lazily, once per subscription. callerNickName may be null and is
     * then stored as a null value under its key.
     */
    private Observable<Map<String, Object>> getConfRoomSignalParams(@NonNull String chID, @NonNull String meetID, @NonNull String callerID, String callerNickName, @NonNull String subject, @NonNull int msgType) {
        // Emits exactly one map and completes, so the flatMap that follows sends exactly one
        // signal.
        return Observable.create(emitter -> {
            Map<String, Object> data = new HashMap<>();
            data.put("chID", chID);
            data.put("msgType", msgType);
            data.put("meetID", meetID);
            data.put("callerID", callerID);
            data.put("callerNickName", callerNickName);
            data.put("subject", subject);

            emitter.onNext(data);
            emitter.onComplete();
        });
    }

    private Observable<LTSetMeetSignalResponse> answerMeetSignal(String transID, Map<String, Object> params) throws Exception {
        return setConfRoomSignal(transID, params);
    }

    private Observable<LTSetMeetSignalResponse> busyMeetSignal(String transID, Map<String, Object> params) throws Exception {
        return setConfRoomSignal(transID, params);
    }

    private Observable<LTCheckMeetPasswordResponse> checkMeetRoomPasswordRequest(String meetID, String password, String transID, LTIMManager ltimManager) throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("meetID", meetID);
        data.put("password", password);
        return sendQuery(IQ.Type.get, "check_conf_room_password", transID, data);
    }

    // An existing room reported by the password check means the password was accepted
    private static LTCheckMeetPasswordResponse updatePasswordStatus(LTCheckMeetPasswordResponse response) throws Exception {
        // Any other status, including failures, is passed through unchanged.
        if (response.getMeetStatus() == LTMeetStatus.MEET_ROOM_EXIST) {
            response.setMeetStatus(LTMeetStatus.MEET_PASSWORD_SUCCESS);
        }
        return response;
    }

    private Observable<LTQueryMeetRoomInfoResponse> queryMeetRoom(@NonNull String transID, @NonNull Map<String, Object> data) {
        // The connection state is read when the Observable is built, not when it is subscribed, so
        // a later connect or disconnect does not change the chosen path.
        if (imManager.isConnected()) {
            return checkIMManger().flatMap(manager -> queryMeetRoomRequest(transID, data, manager));
        } else {
            // The HTTP path has to map the raw result itself and rename the create-success status
            // to MEET_ROOM_EXIST; the connected path returns the query result without this rename.
            return imManager.sendIMHttpClientRequest("query_conf_room", data)
                    .map(LTMeetHelper::toQueryMeetRoomInfoResponse)
                    .map(LTMeetHelper::updateMeetRoomExist);
        }
    }

    private static LTQueryMeetRoomInfoResponse toQueryMeetRoomInfoResponse(Map<?, ?> result) throws Exception {
        return DataObjectMapper.getInstance().convertValue(result, LTQueryMeetRoomInfoResponse.class);
    }

    // A successful creation status from the query means the room already exists
    private static LTQueryMeetRoomInfoResponse updateMeetRoomExist(LTQueryMeetRoomInfoResponse response) throws Exception {
        // Only the HTTP path applies this, so the two paths can report different statuses for the
        // same room.
        if (response.getMeetStatus() == LTMeetStatus.MEET_ROOM_CREATE_SUCCESS) {
            response.setMeetStatus(LTMeetStatus.MEET_ROOM_EXIST);
        }
        return response;
    }

    private Observable<LTSetMeetSignalResponse> ignoreMeetSignal(String transID, Map<String, Object> params) throws Exception {
        return setConfRoomSignal(transID, params);
    }

    private Observable<LTQueryMeetRoomInfoResponse> queryMeetRoomRequest(String transID, Map<String, Object> data, LTIMManager ltimManager) throws Exception {
        return sendQuery(IQ.Type.get, "query_conf_room", transID, data);
    }

    private Observable<LTSetMeetSignalResponse> rejectMeetSignal(String transID, Map<String, Object> params) throws Exception {
        return setConfRoomSignal(transID, params);
    }

    private Observable<LTSendMessageResponse> sendQueryMessage(@NonNull LTMeetInviteMessage meetMessage) {
        return Observable.create(emitter -> {
            imManager.getMessageHelper().sendMessage(meetMessage, new LTCallbackResultListener<LTSendMessageResponse>() {
                @Override
                public void onError(LTErrorInfo error) {
                    emitter.onError(error);
                }

                @Override
                public void onResult(LTSendMessageResponse response) {
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            });
        });
    }

    private Observable<LTSetMeetSignalResponse> setConfRoomSignal(@NonNull String transID, @NonNull Map<String, Object> data) {
        // As in queryMeetRoom, the path is chosen when this method runs, not when the Observable
        // is subscribed.
        if (imManager.isConnected()) {
            return checkIMManger().flatMap(
                    worker -> setConfRoomSignalRequest(transID, data, worker));
        } else {
            LTMeetHelper ltMeetHelper = this;
            // Unlike the connected path, success is not forced to true here; it keeps whatever the
            // mapper read from the result.
            return ltMeetHelper.imManager.sendIMHttpClientRequest("set_conf_room_signal", data).map(LTMeetHelper::toSetMeetSignalResponse);
        }
    }

    private Observable<LTSetMeetSignalResponse> setConfRoomSignalRequest(String transID, Map<String, Object> data, LTIMManager ltimManager) throws Exception {
        // Any result that reaches onResult counts as success; server errors arrive through onError
        // instead.
        return sendQuery(IQ.Type.set, "set_conf_room_signal", transID, data)
                .map(LTMeetHelper::markSignalSuccess);
    }

    private static LTSetMeetSignalResponse toSetMeetSignalResponse(Map<?, ?> result) throws Exception {
        return DataObjectMapper.getInstance().convertValue(result, LTSetMeetSignalResponse.class);
    }

    private static LTSetMeetSignalResponse markSignalSuccess(LTIQResponse response) throws Exception {
        // Relies on the IM manager handing back an LTSetMeetSignalResponse for this command; any
        // other type throws ClassCastException inside the stream.
        LTSetMeetSignalResponse signalResponse = (LTSetMeetSignalResponse) response;
        signalResponse.setSuccess(true);
        return signalResponse;
    }

    private <T extends LTIQResponse> Observable<T> sendQuery(@NonNull IQ.Type iqType, @NonNull String command, @NonNull String transID, @NonNull Map<String, Object> data) {
        return Observable.create(emitter -> {
            // The callback is expected to fire once; onResult emits a single value and completes,
            // and onError ends the stream.
            imManager.sendQuery(iqType, command, transID, data, DEFAULT_QUERY_TIMEOUT, DEFAULT_RETRY_TIMES, new LTCallbackResultListener<T>() {
                @Override
                public void onError(LTErrorInfo error) {
                    emitter.onError(error);
                }

                @Override
                public void onResult(T data) {
                    emitter.onNext(data);
                    emitter.onComplete();
                }
            });
        });
    }
}
