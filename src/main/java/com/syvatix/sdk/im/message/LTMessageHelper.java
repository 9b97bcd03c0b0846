/*
 * Turns the SDK's message calls into outgoing IM traffic. Each public method packs its arguments
 * into a request object or a parameter map and passes it, with the caller's listener, to the
 * manager emitted by checkIMManger(). That handoff is either a message packet of a given
 * Message.Type or an IQ get query. Single messages are routed by type in sendMessage and flattened
 * into a SendOutInfo by getTypeSendOutInfo; for file types, sendFile uploads the files before the
 * packet goes out. Broadcast and scheduled sends first convert whole message lists through the
 * list form of getSendMessageRequest, then wrap the resulting requests in one outer request.
 */
package com.syvatix.sdk.im.message;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.http.response.Credentials;
import com.syvatix.sdk.im.BaseAPI;
import com.syvatix.sdk.im.LTCustomMessage;
import com.syvatix.sdk.im.LTIMManager;
import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.im.queries.LTQueryMessageAttrResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageReadUsersResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageResponse;
import com.syvatix.sdk.im.queries.LTQueryVoteOptionResponse;
import com.syvatix.sdk.im.queries.LTQueryVoteResponse;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.storage.LTStorageAction;
import com.syvatix.sdk.storage.LTStorageManager;
import com.syvatix.sdk.storage.LTStorageResult;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.syvatix.sdk.utils.LTLog;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;



public class LTMessageHelper extends BaseAPI implements LTMessageHelperCallback {
    /**
     * Every SendMessageRequest gets this wait set on the object itself before sending, both in the
     * private sendMessage and in scheduledMessage.
     */
    public static final int DEFAULT_SEND_MESSAGE_MAX_WAIT_SECONDS = 30;
    public static final int DEFAULT_SEND_MESSAGE_RETRY_TIMES = 0;
    /**
     * Retry count that every queryMessage overload passes down to the private queryMessage; the
     * other IQ queries in this class pass 0 retries instead.
     */
    public static final int DEFAULT_SEND_QUERY_MESSAGE_RETRY_TIMES = 3;
    /**
     * Timeout handed to sendQuery with every queryMessage call; the other queries write the same
     * value as the literal 10L.
     */
    public static final int DEFAULT_SEND_MESSAGE_TIMEOUT = 10;
    /**
     * Channel ID put on the copy of a file message's SendOutInfo before it is uploaded in the list
     * form of getSendMessageRequest; the finished request has its chID cleared again before it is
     * collected.
     */
    private static final String BROADCAST = "Broadcast";

    /**
     * Keeps the manager in the inherited imManager field. The scheduled-channel lookups and the
     * storage settings in getTypeSendOutInfo read that field later, while sending itself goes
     * through checkIMManger().
     */
    public LTMessageHelper(LTIMManager imManager) {
        this.imManager = imManager;
    }

    /**
     * Sends one packet that carries all messages to all channels in chIDs. The messages are first
     * converted on an io thread, with any files uploaded. The converted requests carry no channel
     * or transID of their own, since the top-level request holds transID and chIDs. Only the first
     * element of the pair from getSendMessageRequest is used, and block is fixed to false.
     */
    @Override
    public void broadcastMessage(final String transID, final List<LTMessage> ltMessage, final List<String> chIDs, final LTCallbackResultListener<LTBroadcastMessageResponse> listener) {

        // The list form of getSendMessageRequest ends in collect, so it emits either one pair
        // after every message is processed or an error, and the flatMap below runs once. With an
        // empty ltMessage list it still emits, with an empty request list.
        getSendMessageRequest(ltMessage)
                .flatMap(requestsPair -> Observable.just(SendBroadcastMessageRequest.builder().transID(transID)
                        .chIDs(chIDs).messages(requestsPair.first).block(false).build()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SendBroadcastMessageRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SendBroadcastMessageRequest broadcastMessageRequest) {
                        // checkIMManger() is subscribed only here, after the conversion has
                        // finished. A failure at this step is only logged by doOnError, while
                        // failures during conversion reach the listener through onError below.
                        Observable<Boolean> sendMessageResponse = checkIMManger().flatMap(manager -> {
                            manager.sendMessagePacket(Message.Type.broadcast_messages, broadcastMessageRequest, listener);
                            return Observable.just(Boolean.TRUE);
                        }).doOnError(e -> {
                            String name = getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("broadcastMessage e :").append(e).toString());
                        });
                        // The chain is cold: without this subscribe, neither checkIMManger() nor
                        // sendMessagePacket would run. The same holds for every action observable
                        // built in this class.
                        sendMessageResponse.subscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when converting or uploading fails, for example when sendFile
                        // finds that a set thumbnail file does not exist, or when
                        // getTypeSendOutInfo throws. The throwable is mapped by
                        // LTErrorInfo.getIMException, and with a null listener the error is
                        // dropped.
                        if (listener != null) {
                            LTErrorInfo errorInfo = LTErrorInfo.getIMException(e);
                            listener.onError(errorInfo);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends a cast_vote packet for votingMsgID. The method returns nothing; the outcome comes only
     * through the listener that sendMessagePacket receives.
     */
    @Override
    public void castVote(String transID, String votingMsgID, LTCallbackResultListener<LTCastVoteResponse> listener) {
        CastVoteRequest sendCastVoteRequest = CastVoteRequest.builder().transID(transID).votingMsgID(votingMsgID).build();
        Observable<Boolean> castVoteAction = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.cast_vote, sendCastVoteRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("castVote e :").append(e).toString());
                });
        castVoteAction.subscribe();
    }

    /**
     * Builds the create_vote request from every argument as given, with no checks. The Long values
     * timeToStartVote, timeToCloseVote and fileSize may be null and are passed on unchanged.
     */
    @Override
    public void createVote(String transID, String chID, LTChannelType chType, String msgContent, List<LTVoteOption> options, Long fileSize, Long timeToStartVote, Long timeToCloseVote, LTCallbackResultListener<LTCreateVoteResponse> listener) {
        CreateVoteRequest createVoteRequest = CreateVoteRequest.builder().transID(transID)
                .chID(chID).chType(chType).msgContent(msgContent)
                .timeToCloseVote(timeToCloseVote)
                .timeToStartVote(timeToStartVote)
                .options(options)
                .fileSize(fileSize).build();
        Observable<Boolean> createVoteResponse = checkIMManger().flatMap(manager -> {
            manager.sendMessagePacket(Message.Type.create_vote, createVoteRequest, listener);
            return Observable.just(Boolean.TRUE);
        }).doOnError(e -> {
            String name = getClass().getSimpleName();
            LTLog.e(name, new StringBuilder("createVote e :").append(e).toString());
        });
        createVoteResponse.subscribe();
    }

    /**
     * Sends a delete_all_messages packet whose request holds nothing but transID, so no channel or
     * message IDs are given here.
     */
    @Override
    public void deleteAllMessages(String transID, LTCallbackResultListener<LTDeleteAllMessagesResponse> listener) {
        DeleteAllMessagesRequest deleteAllMessagesRequest = DeleteAllMessagesRequest.builder().transID(transID).build();
        Observable<Boolean> deleteAllMessagesAction = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.delete_all_messages, deleteAllMessagesRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("deleteAllMessages e :").append(e).toString());
                });
        deleteAllMessagesAction.subscribe();
    }

    /**
     * Sends a delete_channel_messages packet scoped by chID alone.
     */
    @Override
    public void deleteChannelMessages(String transID, String chID, LTCallbackResultListener<LTDeleteChannelMessageResponse> listener) {
        DeleteChannelMessageRequest deleteChannelMessageRequest = DeleteChannelMessageRequest.builder().transID(transID).chID(chID).build();
        Observable<Boolean> deleteChannelMessageResponse = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.delete_channel_messages, deleteChannelMessageRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("deleteChannelMessages e :").append(e).toString());
                });
        deleteChannelMessageResponse.subscribe();
    }

    /**
     * Sends the whole msgIDs list in one request, using the singular delete_message packet type.
     */
    @Override
    public void deleteMessages(String transID, List<String> msgIDs, LTCallbackResultListener<LTDeleteMessagesResponse> listener) {
        DeleteMessagesRequest deleteMessagesRequest = DeleteMessagesRequest.builder().transID(transID).msgIDs(msgIDs).build();
        Observable<Boolean> deleteMessagesAction = checkIMManger().flatMap(manager -> {
            manager.sendMessagePacket(Message.Type.delete_message, deleteMessagesRequest, listener);
            return Observable.just(Boolean.TRUE);
        }).doOnError(e -> {
            String name = getClass().getSimpleName();
            LTLog.e(name, new StringBuilder("deleteMessages e :").append(e).toString());
        });
        deleteMessagesAction.subscribe();
    }

    /**
     * Sends one forward_messages packet that carries both the msgIDs list and the chIDs list
     * exactly as given.
     */
    @Override
    public void forwardMessage(String transID, List<String> msgIDs, List<String> chIDs, LTCallbackResultListener<LTForwardMessageResponse> listener) {
        SendForwardMessageRequest sendForwardMessageRequest = SendForwardMessageRequest.builder().transID(transID).msgIDs(msgIDs).chIDs(chIDs).build();
        Observable<Boolean> forwardMessageResponse = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.forward_messages, sendForwardMessageRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("forwardMessage e :").append(e).toString());
                });
        forwardMessageResponse.subscribe();
    }

    /**
     * Sends a mark_read packet for chID, with markTS passed through unchanged; no check is made on
     * the timestamp.
     */
    @Override
    public void markRead(String transID, String chID, long markTS, LTCallbackResultListener<LTMarkReadResponse> listener) {
        MarkReadRequest markReadRequest = MarkReadRequest.builder().transID(transID).chID(chID).markTS(markTS).build();
        Observable<Boolean> markReadResponse = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.mark_read, markReadRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("markRead e :").append(e).toString());
                });
        markReadResponse.subscribe();
    }

    /**
     * Works like markRead, but adds msgID and uses the mark_read_news packet type.
     */
    @Override
    public void markReadNews(String transID, String chID, String msgID, long markTS, LTCallbackResultListener<LTMarkReadNewsResponse> listener) {
        MarkReadNewsRequest markReadNewsRequest = MarkReadNewsRequest.builder().transID(transID).chID(chID).markTS(markTS).msgID(msgID).build();
        Observable<Boolean> markReadNewsResponse = checkIMManger().flatMap(manager -> {
            manager.sendMessagePacket(Message.Type.mark_read_news, markReadNewsRequest, listener);
            return Observable.just(Boolean.TRUE);
        }).doOnError(e -> {
            String name = getClass().getSimpleName();
            LTLog.e(name, new StringBuilder("markReadNews e :").append(e).toString());
        });
        markReadNewsResponse.subscribe();
    }

    /**
     * Forwards the second argument under the key msgID, not chID. It uses the default 10-second
     * query timeout and 3 retries via the private queryMessage.
     */
    @Override
    public void queryMessage(String transID, String chID, @Nullable LTCallbackResultListener<LTQueryMessageResponse> listener) {
        queryMessage(transID, Collections.<String, Object>singletonMap("msgID", chID), DEFAULT_SEND_MESSAGE_TIMEOUT, DEFAULT_SEND_QUERY_MESSAGE_RETRY_TIMES, listener);
    }

    /**
     * Issues a query_messages_attr IQ get in which markTS and afterN are always present, even when
     * zero or negative. It uses timeout 10 and 0 retries, unlike the three retries of the
     * queryMessage overloads.
     */
    @Override
    public void queryMessageAttr(String transID, long markTS, int afterN, LTCallbackResultListener<LTQueryMessageAttrResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("markTS", markTS);
        param.put("afterN", afterN);
        Observable<Boolean> queryMessageAttrAction =
                checkIMManger().flatMap(manager -> {
                            manager.sendQuery(IQ.Type.get, "query_messages_attr", transID, param, 10L, 0, listener);
                            return Observable.just(Boolean.TRUE);
                        })
                        .doOnError(e -> {
                            String name = LTMessageHelper.this.getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("queryMessageAttr transID: ").append(transID).append(e).toString());
                        });
        queryMessageAttrAction.subscribe();
    }

    /**
     * Sends the list under the plural key msgIDs, as one query_message_read_count IQ with no
     * retries.
     */
    @Override
    public void queryMessageReadCount(String transID, List<String> msgID, LTCallbackResultListener<LTQueryMessageReadCountResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("msgIDs", msgID);
        Observable<Boolean> queryMessageReadCountAction =
                checkIMManger().flatMap(manager -> {
                            manager.sendQuery(IQ.Type.get, "query_message_read_count", transID, param, 10L, 0, listener);
                            return Observable.just(Boolean.TRUE);
                        })
                        .doOnError(e -> {
                            String name = LTMessageHelper.this.getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("queryMessageReadCount transID: ").append(transID).append(e).toString());
                        });
        queryMessageReadCountAction.subscribe();
    }

    @Override
    public void queryMessageReadUsers(String transID, String msgID, long lastReadTime, int count, LTCallbackResultListener<LTQueryMessageReadUsersResponse> listener) {
        // Entries are added to this map below, so it has to be a mutable map.
        Map<String, Object> param = new HashMap<>(Collections.<String, Object>singletonMap("msgID", msgID));
        // Both optional keys are added only for positive values. For example, lastReadTime 0 and
        // count 20 give the map {msgID, count=20}, while a count of 0 or -1 leaves count out.
        if (lastReadTime > 0) {
            param.put("lastReadTime", lastReadTime);
        }

        if (count > 0) {
            param.put("count", count);
        }
        Observable<Boolean> queryMessageReadUsersAction =
                checkIMManger().flatMap(manager -> {
                            manager.sendQuery(IQ.Type.get, "query_message_read_users", transID, param, 10L, 0, listener);
                            return Observable.just(Boolean.TRUE);
                        })
                        .doOnError(e -> {
                            String name = LTMessageHelper.this.getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("queryMessageReadUsers transID: ").append(transID).append(e).toString());
                        });
        queryMessageReadUsersAction.subscribe();
    }

    /**
     * Queries the scheduled channel, whose ID comes from the channel helper, filtered by the same
     * group_time_to_send category that scheduledMessage writes onto its outer request.
     */
    @Override
    public void queryScheduleMessage(String transID, long markTS, int afterN, @Nullable LTCallbackResultListener<LTQueryMessageResponse> listener) {
        Map<String, Object> param = new HashMap<>();
        // No emptiness check is made here, unlike the other query builders, so whatever
        // getScheduledChannelID returns, null included, goes into the map, since HashMap accepts
        // null values.
        param.put("chID", imManager.getChannelHelper().getScheduledChannelID());
        param.put("markTS", markTS);
        param.put("afterN", afterN);
        param.put("msgCategory", "group_time_to_send");
        queryMessage(transID, param, DEFAULT_SEND_MESSAGE_TIMEOUT, DEFAULT_SEND_QUERY_MESSAGE_RETRY_TIMES, listener);
    }

    /**
     * Builds a query_vote_list IQ where -1 marks a value as not given: markTS -1 drops the key,
     * and afterN -1 becomes 1. For example, an empty chID with markTS -1 and afterN -1 gives
     * {afterN=1}.
     */
    @Override
    public void queryVotingList(String transID, String chID, long markTS, int afterN, LTCallbackResultListener<LTQueryVoteResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        if (!StringsKt.isNullOrEmpty(chID)) {
            params.put("chID", chID);
        }
        // Only -1 is mapped; 0 and other negative afterN values are sent unchanged.
        if (afterN == -1) afterN = 1;

        params.put("afterN", afterN);
        // Any markTS other than -1, including 0, is sent.
        if (markTS != -1) {
            params.put("markTS", markTS);
        }

        Observable<Boolean> queryVotingListResponse =
                checkIMManger().flatMap(manager -> {
                            manager.sendQuery(IQ.Type.get, "query_vote_list", transID, params, 10L, 0, listener);
                            return Observable.just(Boolean.TRUE);
                        })
                        .doOnError(e -> {
                            String name = getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("queryVotingList e :").append(e).toString());
                        });
        queryVotingListResponse.subscribe();
    }

    /**
     * Sends the option message IDs under optionMsgIDs in a single query_vote_options IQ with no
     * retries.
     */
    @Override
    public void queryVotingOptionList(String transID, List<String> optionMsgID,
                                      LTCallbackResultListener<LTQueryVoteOptionResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("optionMsgIDs", optionMsgID);
        Observable<Boolean> queryVotingOptionListResponse =
                checkIMManger().flatMap(manager -> {
                            manager.sendQuery(IQ.Type.get, "query_vote_options", transID, params, 10L, 0, listener);
                            return Observable.just(Boolean.TRUE);
                        })
                        .doOnError(e -> {
                            String name = getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("queryVotingOptionList e :").append(e).toString());
                        });
        queryVotingOptionListResponse.subscribe();
    }

    /**
     * Recall uses the sendMessagePacket form that takes the transID, the request as a JSON string,
     * a RecallMessagesComplete, and explicit timeout and wait values read from the request. The
     * max wait is cast to int for that call.
     */
    @Override
    public void recallMessage(String transID, List<String> msgIDs, boolean silentMode, LTCallbackObserverListener<LTRecallMessagesResponse> listener) {
        RecallMessagesRequest recallMessagesRequest = RecallMessagesRequest.builder().transID(transID).msgIDs(msgIDs).silentMode(silentMode).build();
        // Built with the number of msgIDs. size() is called on whatever getMsgIDs() returns, on
        // the caller's thread, before the manager is checked.
        RecallMessagesComplete recallMessagesComplete = new RecallMessagesComplete(recallMessagesRequest.getMsgIDs().size());
        Observable<Boolean> recallMessagesAction = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.recall_messages, recallMessagesRequest.getTransID(), recallMessagesRequest.toJsonString(),
                            recallMessagesComplete, recallMessagesRequest.getTimeoutSeconds(), (int) recallMessagesRequest.getMaxWaitSeconds(), listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("recallMessage e :").append(e).toString());
                });
        recallMessagesAction.subscribe();
    }

    /**
     * Schedules messages as one packet. They are converted as for a broadcast, and the resulting
     * SendBroadcastMessageRequest, holding only chIDs and messages, is serialized to JSON. That
     * JSON becomes the content of a single send_message request to the scheduled channel, with
     * timeToSend attached.
     */
    @Override
    public void scheduledMessage(final String transID, final List<LTMessage> ltMessage, final List<String> chIDs, final long timeToSend, final LTCallbackResultListener<LTScheduledMessageResponse> listener) {
        getSendMessageRequest(ltMessage)
                .flatMap(requestsPair -> {
                    List<SendMessageRequest> sendMessageRequests = requestsPair.first;
                    // This inner request has no transID; the caller's transID is set only on the
                    // outer request below.
                    SendBroadcastMessageRequest broadcastMessageRequest = SendBroadcastMessageRequest.builder().chIDs(chIDs).messages(sendMessageRequests).build();

                    // RxJava 2's Function may throw, so any exception thrown here ends the stream
                    // and reaches onError below and then the listener.
                    String broadcastMessageRequestStr = DataObjectMapper.getInstance().writeValueAsString(broadcastMessageRequest);
                    // The chID and msgCategory set here are the same values that
                    // queryScheduleMessage filters on.
                    SendMessageRequest sendMessageRequest = SendMessageRequest.builder().transID(transID)
                            .chID(imManager.getChannelHelper().getScheduledChannelID())
                            .chType(LTChannelType.TIME_TO_SEND)
                            .msgContent(broadcastMessageRequestStr)
                            .msgCategory("group_time_to_send")
                            .msgType(LTMessageType.TYPE_SCHEDULE_MSG)
                            .timeToSend(timeToSend)
                            .build();
                    // Set by hand because this path calls sendMessagePacket directly instead of
                    // going through the private sendMessage, which would set it.
                    sendMessageRequest.setMaxWaitSeconds(LTMessageHelper.DEFAULT_SEND_MESSAGE_MAX_WAIT_SECONDS);
                    return Observable.just(sendMessageRequest);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<SendMessageRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SendMessageRequest sendMessageRequest) {
                        // As in broadcastMessage, a failure of checkIMManger() here is only
                        // logged, while conversion failures reach the listener through onError.
                        Observable<Boolean> sendMessageResponse = checkIMManger().flatMap(manager -> {
                            manager.sendMessagePacket(Message.Type.send_message, sendMessageRequest, listener);
                            return Observable.just(Boolean.TRUE);
                        }).doOnError(e -> {
                            String name = getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("scheduledMessage e :").append(e).toString());
                        });
                        sendMessageResponse.subscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            LTErrorInfo errorInfo = LTErrorInfo.getIMException(e);
                            listener.onError(errorInfo);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public <T extends LTSendMessageResponse> void sendMessage(@NonNull LTMessage ltMessage, final LTCallbackResultListener<T> listener) {
        switch (ltMessage.getMsgType()) {
            case TYPE_TEXT:
                sendTextMessage((LTTextMessage) ltMessage, listener);
                break;
            // Image, video, voice, contact, document and screenshot messages go through
            // sendFileMessage and upload first; every other case builds and sends its request
            // directly.
            case TYPE_IMAGE:
                sendImageMessage((LTImageMessage) ltMessage, listener);
                break;
            case TYPE_VIDEO:
                sendVideoMessage((LTVideoMessage) ltMessage, listener);
                break;
            case TYPE_VOICE:
                sendVoiceMessage((LTVoiceMessage) ltMessage, listener);
                break;
            case TYPE_STICKER:
                sendStickMessage((LTStickerMessage) ltMessage, listener);
                break;
            case TYPE_CONTACT:
                sendContactMessage((LTContactMessage) ltMessage, listener);
                break;
            case TYPE_LOCATION:
                sendLocationMessage((LTLocationMessage) ltMessage, listener);
                break;
            case TYPE_DOCUMENT:
                sendDocumentMessage((LTDocumentMessage) ltMessage, listener);
                break;
            case TYPE_ELASTIC:
                sendElasticMessageMessage((LTElasticMessage) ltMessage, listener);
                break;
            case TYPE_POSTBACK:
                sendPostBackMessageMessage((LTPostBackMessage) ltMessage, listener);
                break;
            case TYPE_POSTBACK_TEXT:
                sendPostBackTextMessageMessage((LTPostBackTextMessage) ltMessage, listener);
                break;
            case TYPE_MONITORING_SCREENSHOT:
                sendMonitorScreenshotMessage((LTMonitorScreenshotMessage) ltMessage, listener);
                break;
            case TYPE_MONITORING_COPY_TEXT:
                sendMonitorCopyMessage((LTMonitorCopyMessage) ltMessage, listener);
                break;
            case TYPE_MONITORING_FORWARD:
                sendMonitorForwardMessage((LTMonitorForwardMessage) ltMessage, listener);
                break;
            case TYPE_MONITORING_SAVE:
                sendMonitorSaveImageMessage((LTMonitorSaveMessage) ltMessage, listener);
                break;
            case TYPE_CUSTOM_CONTENT_MESSAGE:
                sendCustomMessage((LTCustomMessage) ltMessage, listener);
                break;
            case TYPE_CUSTOM_CONTENT_MESSAGE_NO_NOTIFY:
                sendCustomMessageNoNotification((LTCustomMessageNoNotification) ltMessage, listener);
                break;
            case TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY:
                sendCustomMessageWithoutNotification((LTCustomMessageWithNotification) ltMessage, listener);
                break;
            case TYPE_MEET_INCOMING:
                sendMeetInviteMessage((LTMeetInviteMessage) ltMessage, listener);
                break;
            default:
                sendTextMessage((LTTextMessage) ltMessage, listener);
                break;
        }
    }

    /**
     * Sends all attribute entries together in one set_messages_attr request.
     */
    @Override
    public void setMessageAttr(String transID, List<LTMessageAttr> message, LTCallbackResultListener<LTSetMessageAttrResponse> listener) {
        SetMessageAttrRequest setMessageAttrRequest = SetMessageAttrRequest.builder().transID(transID).messages(message).build();
        Observable<Boolean> setMessageAttrResponse = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.set_messages_attr, setMessageAttrRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("setMessageAttr e :").append(e).toString());
                });
        setMessageAttrResponse.subscribe();
    }

    /**
     * markTS and afterN are always sent, while chID is added only when non-null and non-empty, so
     * an empty chID sends no chID key at all.
     */
    @Override
    public void queryMessage(String transID, String chID, long markTS, int afterN, LTCallbackResultListener<LTQueryMessageResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("markTS", markTS);
        params.put("afterN", afterN);
        if (!StringsKt.isNullOrEmpty(chID)) {
            params.put("chID", chID);
        }
        queryMessage(transID, params, DEFAULT_SEND_MESSAGE_TIMEOUT, DEFAULT_SEND_QUERY_MESSAGE_RETRY_TIMES, listener);
    }

    /**
     * With a null or empty msgID the map stays empty, and the query_vote_list IQ goes out with no
     * parameters.
     */
    @Override
    public void queryVotingList(String transID, String msgID, LTCallbackResultListener<LTQueryVoteResponse> listener) {
        Map<String, Object> params = new HashMap<>();

        if (!StringsKt.isNullOrEmpty(msgID)) {
            params.put("msgID", msgID);
        }

        Observable<Boolean> queryVotingListResponse =
                checkIMManger().flatMap(manager -> {
                            manager.sendQuery(IQ.Type.get, "query_vote_list", transID, params, 10L, 0, listener);
                            return Observable.just(Boolean.TRUE);
                        })
                        .doOnError(e -> {
                            String name = getClass().getSimpleName();
                            LTLog.e(name, new StringBuilder("queryVotingList e :").append(e).toString());
                        });
        queryVotingListResponse.subscribe();
    }

    /**
     * Builds, sizes and sends the recall request from transID, msgIDs and silentMode exactly as
     * the four-argument overload does.
     */
    @Override
    public void recallMessage(String transID, List<String> msgIDs, boolean silentMode, @Nullable String chID,
                              @Nullable LTCallbackObserverListener<LTRecallMessagesResponse> listener) {
        RecallMessagesRequest recallMessagesRequest = RecallMessagesRequest.builder().transID(transID).msgIDs(msgIDs).silentMode(silentMode).build();
        RecallMessagesComplete recallMessagesComplete = new RecallMessagesComplete(recallMessagesRequest.getMsgIDs().size());
        Observable<Boolean> recallMessagesAction = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.recall_messages, recallMessagesRequest.getTransID(), recallMessagesRequest.toJsonString(),
                            recallMessagesComplete, recallMessagesRequest.getTimeoutSeconds(), (int) recallMessagesRequest.getMaxWaitSeconds(), listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("recallMessage e :").append(e).toString());
                });
        recallMessagesAction.subscribe();
    }

    /**
     * markTS and afterN are always sent, while chID, msgCategory and groupID are each added only
     * when non-null and non-empty. For example, chID "c1", msgCategory null and groupID "" give
     * {markTS, afterN, chID=c1}.
     */
    @Override
    public void queryMessage(String transID, @Nullable String chID, long markTS, int afterN, @Nullable String msgCategory, @Nullable String groupID,
                             @Nullable LTCallbackResultListener<LTQueryMessageResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("markTS", markTS);
        params.put("afterN", afterN);
        if (!StringsKt.isNullOrEmpty(chID)) {
            params.put("chID", chID);
        }
        if (!StringsKt.isNullOrEmpty(msgCategory)) {
            params.put("msgCategory", msgCategory);
        }
        if (!StringsKt.isNullOrEmpty(groupID)) {
            params.put("groupID", groupID);
        }
        queryMessage(transID, params, DEFAULT_SEND_MESSAGE_TIMEOUT, DEFAULT_SEND_QUERY_MESSAGE_RETRY_TIMES, listener);
    }

    /**
     * Converts a message list into requests for broadcast use. File messages are uploaded on the
     * way. A message whose upload does not report every file done is left out with no error, while
     * an exception from getTypeSendOutInfo or an error from sendFile ends the whole stream.
     */
    private Observable<Pair<ArrayList<SendMessageRequest>, List<String>>> getSendMessageRequest(
            List<LTMessage> listLTMessage) {
        // transIDs whose request was not collected stay in this list
        List<String> resultTransIDsToRemove = new ArrayList<>();
        // concatMap handles one message at a time in list order, so a file message's upload
        // finishes before the next message is converted, and the collected requests keep the input
        // order.
        return Observable.fromIterable(listLTMessage)
                .concatMap(ltMessage -> {
                    resultTransIDsToRemove.add(ltMessage.getTransID());
                    // getTypeSendOutInfo runs inside the operator, so anything it throws becomes a
                    // stream error instead of escaping to the caller.
                    return Observable.just(getTypeSendOutInfo(ltMessage));
                })
                .concatMap(sendOutInfo -> {
                    // File messages are uploaded from a copy whose chID is BROADCAST. sendFile
                    // records its action IDs on that copy, and the request below is built from the
                    // copy, not from the original.
                    if (sendOutInfo.isNeedUploadFile()) {
                        SendOutInfo.SendOutInfoBuilder sendOutInfoBuilder = sendOutInfo.toBuilder();
                        sendOutInfoBuilder.chID(BROADCAST);
                        SendOutInfo uploadSendOutinfo = sendOutInfoBuilder.build();
                        uploadSendOutinfo.Create();
                        // sendFile may emit more than once; the filter keeps only pairs whose flag
                        // is true, meaning every storage result reported UPLOAD_DONE, and a
                        // request is built for each such pair.
                        return sendFile(uploadSendOutinfo)
                                .filter(uploadDone -> uploadDone != null && uploadDone.first)
                                .flatMap(uploadDone -> {
                                    SendMessageRequest sendMessageRequest = getSendMessageRequest(uploadSendOutinfo);
                                    // Channel, channel type and transID are cleared on each inner
                                    // request, because the outer broadcast or scheduled request
                                    // carries chIDs and the transID at top level.
                                    sendMessageRequest.setChID(null);
                                    sendMessageRequest.setChType(null);
                                    sendMessageRequest.setTransID(null);
                                    return Observable.just(sendMessageRequest);
                                });
                    } else {
                        SendMessageRequest sendMessageRequest = getSendMessageRequest(sendOutInfo);
                        sendMessageRequest.setChID(null);
                        sendMessageRequest.setChType(null);
                        sendMessageRequest.setTransID(null);
                        return Observable.just(sendMessageRequest);
                    }
                })
                .filter(sendMessageRequest -> sendMessageRequest != null && sendMessageRequest.getMsgType() != null)
                .collect(() -> new ArrayList<SendMessageRequest>(), (requests, sendMessageRequest) -> {
                    resultTransIDsToRemove.remove(sendMessageRequest.getTransID());
                    // Requests with a null msgType were already dropped by the filter above
                    // without failing the stream. collect emits a single ArrayList only when the
                    // source completes, and that list is empty if every message was dropped or the
                    // input list was empty.
                    requests.add(sendMessageRequest);
                })
                .toObservable().map(requests -> Pair.create(requests, resultTransIDsToRemove));
    }

    /**
     * Copies a SendOutInfo into a request, mapping displayFilename to filename, fileTotalSize to
     * filesize and attribute to customizeBits. Neither maxWaitSeconds nor timeToSend is set here;
     * the sending paths add what they need.
     */
    private SendMessageRequest getSendMessageRequest(@NonNull SendOutInfo sendOutInfo) {

        return SendMessageRequest.builder().transID(sendOutInfo.getTransID()).chID(sendOutInfo.getChID())
                .chType(sendOutInfo.getChType()).msgContent(sendOutInfo.getMsgContent())
                .extInfo(sendOutInfo.getExtInfo()).msgType(sendOutInfo.getMsgType())
                .filename(sendOutInfo.getDisplayFilename())
                .filesize(sendOutInfo.getFileTotalSize())
                .msgCategory(sendOutInfo.getMsgCategory())
                .msgTagUser(sendOutInfo.getMsgTagUser())
                .replyMessage(sendOutInfo.getReplyMessage())
                .parentMsgID(sendOutInfo.getParentMsgID())
                .customizeBits(sendOutInfo.getAttribute())
                .groupID(sendOutInfo.getGroupID())
                .msgCategory(sendOutInfo.getMsgCategory())
                .build();
    }

    /**
     * Sets the 30-second wait on the passed request itself, then sends it as send_message. Every
     * direct single-message path, and the file path once its upload is done, ends here.
     */
    private <T extends LTSendMessageResponse> void sendMessage(@NonNull SendMessageRequest messageRequest, final LTCallbackResultListener<T> listener) {
        messageRequest.setMaxWaitSeconds(LTMessageHelper.DEFAULT_SEND_MESSAGE_MAX_WAIT_SECONDS);
        Observable<Boolean> sendMessageAction = checkIMManger().flatMap(manager -> {
                    manager.sendMessagePacket(Message.Type.send_message, messageRequest, listener);
                    return Observable.just(Boolean.TRUE);
                })
                .doOnError(e -> {
                    String name = getClass().getSimpleName();
                    LTLog.e(name, new StringBuilder("sendMessage e :").append(e).toString());
                });
        sendMessageAction.subscribe();
    }

    /**
     * Pages from a message ID instead of a timestamp: no markTS key is sent, markMsgID is added
     * only when non-empty, and afterN is always present.
     */
    @Override
    public void queryMessage(String transID, @Nullable String chID, @Nullable String markMsgID, int afterN, @Nullable String msgCategory, @Nullable String groupID,
                             @Nullable LTCallbackResultListener<LTQueryMessageResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("afterN", afterN);
        if (!StringsKt.isNullOrEmpty(chID)) {
            params.put("chID", chID);
        }
        if (!StringsKt.isNullOrEmpty(markMsgID)) {
            params.put("markMsgID", markMsgID);
        }
        if (!StringsKt.isNullOrEmpty(msgCategory)) {
            params.put("msgCategory", msgCategory);
        }
        if (!StringsKt.isNullOrEmpty(groupID)) {
            params.put("groupID", groupID);
        }
        queryMessage(transID, params, DEFAULT_SEND_MESSAGE_TIMEOUT, DEFAULT_SEND_QUERY_MESSAGE_RETRY_TIMES, listener);
    }

    /**
     * Every queryMessage overload ends here, and each passes the default 10-second timeout and 3
     * retries. They all issue the same IQ element as a get, differing only in their parameter
     * maps.
     */
    private void queryMessage(@NonNull String transID, Map<String, Object> params, long timeout, int retryTimes, LTCallbackResultListener<LTQueryMessageResponse> listener) {
        Observable<Boolean> queryMessageResponse = checkIMManger().flatMap(manager -> {
            manager.sendQuery(IQ.Type.get, "juiker:iq:queryMessage", transID, params, timeout, retryTimes, listener);
            return Observable.just(Boolean.TRUE);
        }).doOnError(e -> {
            String name = LTMessageHelper.this.getClass().getSimpleName();
            LTLog.e(name, new StringBuilder("queryMessage e transID: ").append(transID).append(e).toString());
        });
        queryMessageResponse.subscribe();
    }

    /**
     * Copies the fields shared by all message types; getTypeSendOutInfo starts from this result
     * and adds per-type fields through toBuilder().
     */
    private SendOutInfo getSendOutInfo(@NonNull LTMessage message) {
        return SendOutInfo.builder().transID(message.getTransID())
                .chID(message.getChID())
                .chType(message.getChType())
                .msgType(message.getMsgType())
                .parentMsgID(message.getParentMsgID())
                .replyMessage(message.getReplyMessage())
                .build();
    }

    @SneakyThrows
    private SendOutInfo getTypeSendOutInfo(@NonNull LTMessage message) {
        SendOutInfo tempSendOutInfo = getSendOutInfo(message);
        // Credentials supply the storageID for the upload cases, while the storage domain and
        // endpoint come from the current IM user.
        Credentials credentials = LTCredentialManager.INSTANCE.getCredentials();
        // Each case starts from the shared fields and adds only what its type needs. Upload types
        // add file, storage and needUpload settings; text-like types add msgContent; location adds
        // location; elastic adds elastic. Types not listed keep only the shared fields.
        switch (message.getMsgType()) {
            case TYPE_TEXT:
                LTTextMessage ltTextMessage = (LTTextMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltTextMessage.getMsgContent())
                        .extInfoMap(ltTextMessage.getExtInfo())
                        .ltTagUsers(ltTextMessage.getTagUsers())
                        .groupID(ltTextMessage.getGroupID()).build();
                break;
            case TYPE_IMAGE: {
                LTImageMessage ltImageMessage = (LTImageMessage) message;
                // Image, video, contact and screenshot messages also carry a thumbnail URI and
                // thumbnail file info, while voice and document messages carry only the main file.
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .fileUri(ltImageMessage.getImageUri())
                        .thumbnailUri(ltImageMessage.getThumbnailUri())
                        .extInfoMap(ltImageMessage.getExtInfo())
                        .storageID(credentials.getsTuneClientID())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .endpointName(imManager.getImUser().getStorageEndpoint())
                        .displayFilename(ltImageMessage.getDisplayFileName())
                        .fileInfo(ltImageMessage.getFileInfo())
                        .thumbnailFileInfo(ltImageMessage.getThumbnailFileInfo())
                        .needUpload(ltImageMessage.isNeedUpload())
                        .groupID(ltImageMessage.getGroupID())
                        .build();
            }
            break;
            case TYPE_VIDEO: {
                LTVideoMessage ltVideoMessage = (LTVideoMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .fileUri(ltVideoMessage.getVideoUri())
                        .thumbnailUri(ltVideoMessage.getThumbnailUri())
                        .extInfoMap(ltVideoMessage.getExtInfo())
                        .storageID(credentials.getsTuneClientID())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .endpointName(imManager.getImUser().getStorageEndpoint())
                        .displayFilename(ltVideoMessage.getDisplayFileName())
                        .fileInfo(ltVideoMessage.getFileInfo())
                        .thumbnailFileInfo(ltVideoMessage.getThumbnailFileInfo())
                        .needUpload(ltVideoMessage.isNeedUpload())
                        .groupID(ltVideoMessage.getGroupID())
                        .build();
            }
            break;
            case TYPE_VOICE: {
                LTVoiceMessage ltVoiceMessage = (LTVoiceMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .fileUri(ltVoiceMessage.getVoiceUri())
                        .extInfoMap(ltVoiceMessage.getExtInfo())
                        .storageID(credentials.getsTuneClientID())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .endpointName(imManager.getImUser().getStorageEndpoint())
                        .displayFilename(ltVoiceMessage.getDisplayFileName())
                        .fileInfo(ltVoiceMessage.getFileInfo())
                        .needUpload(ltVoiceMessage.isNeedUpload())
                        .groupID(ltVoiceMessage.getGroupID())
                        .build();
            }
            break;
            case TYPE_STICKER:
                LTStickerMessage ltStickerMessage = (LTStickerMessage) message;
                // Stickers carry content and the storage domain but no storageID, endpoint or file
                // fields, and sendMessage sends them by the direct path without upload.
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltStickerMessage.getMsgContent())
                        .msgType(LTMessageType.TYPE_STICKER)
                        .extInfoMap(ltStickerMessage.getExtInfo())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .groupID(ltStickerMessage.getGroupID())
                        .build();
                break;
            case TYPE_CONTACT:
                LTContactMessage ltContactMessage = (LTContactMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .fileUri(ltContactMessage.getContactUri())
                        .thumbnailUri(ltContactMessage.getThumbnailUri())
                        .extInfoMap(ltContactMessage.getExtInfo())
                        .storageID(credentials.getsTuneClientID())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .endpointName(imManager.getImUser().getStorageEndpoint())
                        .displayFilename(ltContactMessage.getDisplayFileName())
                        .fileInfo(ltContactMessage.getFileInfo())
                        .thumbnailFileInfo(ltContactMessage.getThumbnailFileInfo())
                        .needUpload(ltContactMessage.isNeedUpload())
                        .groupID(ltContactMessage.getGroupID())
                        .build();
                break;
            case TYPE_LOCATION:
                LTLocationMessage ltLocationMessage = (LTLocationMessage) message;
                // Only location, extInfo and groupID are added; no msgContent is set for this type
                // here.
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .location(ltLocationMessage.getLocation())
                        .extInfoMap(ltLocationMessage.getExtInfo())
                        .groupID(ltLocationMessage.getGroupID())
                        .build();
                break;
            case TYPE_DOCUMENT:
                LTDocumentMessage ltDocumentMessage = (LTDocumentMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .fileUri(ltDocumentMessage.getFileUri())
                        .extInfoMap(ltDocumentMessage.getExtInfo())
                        .storageID(credentials.getsTuneClientID())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .endpointName(imManager.getImUser().getStorageEndpoint())
                        .displayFilename(ltDocumentMessage.getDisplayFileName())
                        .fileInfo(ltDocumentMessage.getFileInfo())
                        .needUpload(ltDocumentMessage.isNeedUpload())
                        .groupID(ltDocumentMessage.getGroupID())
                        .build();
                break;
            case TYPE_ELASTIC:
                LTElasticMessage ltElasticMessage = (LTElasticMessage) message;
                // Elastic messages copy no extInfo, only the elastic value and groupID.
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .elastic(ltElasticMessage.getElastic())
                        .groupID(ltElasticMessage.getGroupID())
                        .build();
                break;
            case TYPE_POSTBACK:
                LTPostBackMessage ltPostBackMessage = (LTPostBackMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent((ltPostBackMessage.getMsgContent()))
                        .groupID(ltPostBackMessage.getGroupID())
                        .build();
                break;
            case TYPE_POSTBACK_TEXT:
                LTPostBackTextMessage ltPostBackTextMessage = (LTPostBackTextMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent((ltPostBackTextMessage.getMsgContent()))
                        .groupID(ltPostBackTextMessage.getGroupID())
                        .build();
                break;
            case TYPE_MONITORING_SCREENSHOT:
                LTMonitorScreenshotMessage ltMonitorScreenshotMessage = (LTMonitorScreenshotMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .fileUri(ltMonitorScreenshotMessage.getFileUri())
                        .thumbnailUri(ltMonitorScreenshotMessage.getThumbnailUri())
                        .extInfoMap(ltMonitorScreenshotMessage.getExtInfo())
                        .storageID(credentials.getsTuneClientID())
                        .storageDomain(imManager.getImUser().getStorageDomain())
                        .endpointName(imManager.getImUser().getStorageEndpoint())
                        .displayFilename(ltMonitorScreenshotMessage.getDisplayFileName())
                        .fileInfo(ltMonitorScreenshotMessage.getFileInfo())
                        .thumbnailFileInfo(ltMonitorScreenshotMessage.getThumbnailFileInfo())
                        .needUpload(ltMonitorScreenshotMessage.isNeedUpload())
                        .groupID(ltMonitorScreenshotMessage.getGroupID())
                        .build();
                break;
            case TYPE_MONITORING_COPY_TEXT:
                LTMonitorCopyMessage ltMonitorCopyMessage = (LTMonitorCopyMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltMonitorCopyMessage.getMsgContent())
                        .groupID(ltMonitorCopyMessage.getGroupID())
                        .build();
                break;
            case TYPE_MONITORING_FORWARD:
                LTMonitorForwardMessage ltMonitorForwardMessage = (LTMonitorForwardMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltMonitorForwardMessage.getMsgContent())
                        .groupID(ltMonitorForwardMessage.getGroupID())
                        .build();
                break;
            case TYPE_MONITORING_SAVE:
                LTMonitorSaveMessage ltMonitorSaveMessage = (LTMonitorSaveMessage) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltMonitorSaveMessage.getMsgContent())
                        .groupID(ltMonitorSaveMessage.getGroupID())
                        .build();
                break;
            case TYPE_MEET_INCOMING:
                LTMeetInviteMessage ltMeetInviteMessage = (LTMeetInviteMessage) message;
                // The whole invite object is serialized with DataObjectMapper and sent as
                // msgContent, so every field it serializes travels inside the content.
                String msgContent = DataObjectMapper.getInstance().writeValueAsString(ltMeetInviteMessage);
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(msgContent)
                        .groupID(ltMeetInviteMessage.getGroupID())
                        .build();
                break;
            case TYPE_CUSTOM_CONTENT_MESSAGE: {
                LTCustomMessage ltCustomMessage = (LTCustomMessage) message;
                // LTCustomMessage and LTCustomMessageNoNotification pass getExtInfo() to extInfo,
                // not to extInfoMap as the other types do. Only LTCustomMessage supplies
                // attribute, which later becomes customizeBits in the request.
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltCustomMessage.getMsgContent())
                        .msgCategory(ltCustomMessage.getMsgCategory())
                        .attribute(ltCustomMessage.getCustomizeBits())
                        .extInfo(ltCustomMessage.getExtInfo())
                        .groupID(ltCustomMessage.getGroupID())
                        .build();
            }
            break;
            case TYPE_CUSTOM_CONTENT_MESSAGE_NO_NOTIFY: {
                LTCustomMessageNoNotification ltCustomMessageNoNotification = (LTCustomMessageNoNotification) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltCustomMessageNoNotification.getMsgContent())
                        .msgCategory(ltCustomMessageNoNotification.getMsgCategory())
                        .extInfo(ltCustomMessageNoNotification.getExtInfo())
                        .groupID(ltCustomMessageNoNotification.getGroupID())
                        .build();
            }
            break;
            case TYPE_CUSTOM_CONTENT_MESSAGE_WITH_NOTIFY: {
                LTCustomMessageWithNotification ltCustomMessageWithNotification = (LTCustomMessageWithNotification) message;
                tempSendOutInfo = tempSendOutInfo.toBuilder()
                        .msgContent(ltCustomMessageWithNotification.getMsgContent())
                        .extInfoMap(ltCustomMessageWithNotification.getExtInfo())
                        .msgCategory(ltCustomMessageWithNotification.getMsgCategory())
                        .groupID(ltCustomMessageWithNotification.getGroupID())
                        .build();
            }
            break;
            default:
                break;
        }

        // Create() is called once on the finished value, and its return value is what both the
        // direct and the upload paths use.
        return tempSendOutInfo.Create();
    }

    /**
     * This is the direct path shared by the sticker, text, location, elastic, postback, monitoring
     * copy, forward and save, meet invite and custom types: convert, build the request, then send
     * without any upload.
     */
    private <T extends LTSendMessageResponse> void sendStickMessage(@NonNull LTStickerMessage message, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(message));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendTextMessage(@NonNull LTTextMessage message, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(message));
        sendMessage(sendMessageRequest, listener);
    }

    /**
     * File types take the upload path. The listener then receives an LTFileMessageResponse cast to
     * T, both when the upload finishes and the message is sent and when the upload has not
     * finished.
     */
    private <T extends LTSendMessageResponse> void sendImageMessage(LTImageMessage ltImageMessage, final LTCallbackResultListener<T> listener) {
        SendOutInfo tempSendOutInfo = getTypeSendOutInfo(ltImageMessage);
        sendFileMessage(tempSendOutInfo, listener);
    }

    private <T extends LTSendMessageResponse> void sendVideoMessage(LTVideoMessage ltVideoMessage, final LTCallbackResultListener<T> listener) {
        SendOutInfo tempSendOutInfo = getTypeSendOutInfo(ltVideoMessage);
        sendFileMessage(tempSendOutInfo, listener);
    }

    private <T extends LTSendMessageResponse> void sendVoiceMessage(LTVoiceMessage ltVoiceMessage, final LTCallbackResultListener<T> listener) {
        SendOutInfo tempSendOutInfo = getTypeSendOutInfo(ltVoiceMessage);
        sendFileMessage(tempSendOutInfo, listener);
    }

    private <T extends LTSendMessageResponse> void sendContactMessage(LTContactMessage ltContactMessage, final LTCallbackResultListener<T> listener) {
        SendOutInfo tempSendOutInfo = getTypeSendOutInfo(ltContactMessage);
        sendFileMessage(tempSendOutInfo, listener);
    }

    private <T extends LTSendMessageResponse> void sendDocumentMessage(LTDocumentMessage ltDocumentMessage, final LTCallbackResultListener<T> listener) {
        SendOutInfo tempSendOutInfo = getTypeSendOutInfo(ltDocumentMessage);
        sendFileMessage(tempSendOutInfo, listener);
    }

    private <T extends LTSendMessageResponse> void sendLocationMessage(LTLocationMessage ltLocationMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltLocationMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendElasticMessageMessage(LTElasticMessage ltElasticMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltElasticMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendPostBackMessageMessage(LTPostBackMessage ltPostBackMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltPostBackMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendPostBackTextMessageMessage(LTPostBackTextMessage ltPostBackTextMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltPostBackTextMessage));
        sendMessage(sendMessageRequest, listener);
    }

    /**
     * Screenshot is the only monitoring type that uploads; the copy, forward and save types send
     * their content directly.
     */
    private <T extends LTSendMessageResponse> void sendMonitorScreenshotMessage(LTMonitorScreenshotMessage ltMonitorScreenshotMessage, final LTCallbackResultListener<T> listener) {
        SendOutInfo tempSendOutInfo = getTypeSendOutInfo(ltMonitorScreenshotMessage);
        sendFileMessage(tempSendOutInfo, listener);
    }

    private <T extends LTSendMessageResponse> void sendMonitorCopyMessage(LTMonitorCopyMessage ltMonitorCopyMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltMonitorCopyMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendMonitorForwardMessage(LTMonitorForwardMessage ltMonitorForwardMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltMonitorForwardMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendMonitorSaveImageMessage(LTMonitorSaveMessage ltMonitorSaveMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltMonitorSaveMessage));
        sendMessage(sendMessageRequest, listener);
    }

    /**
     * Meet invites are sent as their JSON form, which getTypeSendOutInfo builds.
     */
    private <T extends LTSendMessageResponse> void sendMeetInviteMessage(LTMeetInviteMessage ltMeetInviteMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltMeetInviteMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendCustomMessage(LTCustomMessage ltCustomMessage, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltCustomMessage));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendCustomMessageNoNotification(LTCustomMessageNoNotification ltCustomMessageNoNotification, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltCustomMessageNoNotification));
        sendMessage(sendMessageRequest, listener);
    }

    private <T extends LTSendMessageResponse> void sendCustomMessageWithoutNotification(LTCustomMessageWithNotification ltCustomMessageWithNotification, final LTCallbackResultListener<T> listener) {
        SendMessageRequest sendMessageRequest = getSendMessageRequest(getTypeSendOutInfo(ltCustomMessageWithNotification));
        sendMessage(sendMessageRequest, listener);
    }

    /**
     * Uploads the files, then sends the message. Each emission from sendFile is handled
     * separately. When its flag is true, the request is built from sendOutInfo with its own chID,
     * sent, and the reply repackaged. When it is false, the listener gets a STATUS_FILE response
     * and no packet is sent.
     */
    private <T extends LTSendMessageResponse> void sendFileMessage(@NonNull SendOutInfo sendOutInfo, final LTCallbackResultListener<T> listener) {
        sendFile(sendOutInfo).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Pair<Boolean, List<LTFileTransferResult>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Pair<Boolean, List<LTFileTransferResult>> uploadDone) {
                        // The flag is true when every storage result reported UPLOAD_DONE, which
                        // includes the case of an empty result list.
                        if (uploadDone.first) {
                            SendMessageRequest sendMessageRequest = getSendMessageRequest(sendOutInfo);
                            // The caller's listener is wrapped because the reply has to become an
                            // LTFileMessageResponse carrying the upload results before it is
                            // passed on.
                            sendMessage(sendMessageRequest, new LTCallbackResultListener<LTSendMessageResponse>() {
                                @Override
                                public void onError(LTErrorInfo errorInfo) {
                                    if (listener != null) {
                                        listener.onError(errorInfo);
                                    }
                                }

                                @Override
                                public void onResult(LTSendMessageResponse sendMessageResponse) {
                                    if (listener != null) {
                                        // The Gson round trip copies the shared response fields
                                        // into an LTFileMessageResponse, and the message is then
                                        // set by reference. The cast to T is unchecked, so a
                                        // listener whose type parameter is a class that
                                        // LTFileMessageResponse cannot be assigned to gets a
                                        // ClassCastException when it receives the result.
                                        T finalResp = (T) new Gson().fromJson(new Gson().toJson(sendMessageResponse), LTFileMessageResponse.class);
                                        ((LTFileMessageResponse) finalResp).setMessage(sendMessageResponse.getMessage());
                                        ((LTFileMessageResponse) finalResp).setFileMessageStatus(LTFileMessageStatus.STATUS_MESSAGE);
                                        ((LTFileMessageResponse) finalResp).setFileTransferResults(uploadDone.second);
                                        listener.onResult(finalResp);
                                    }
                                }

                            });
                        } else {
                            if (listener != null) {
                                // Built locally from sendOutInfo's transID, chID and chType, with
                                // empty msgContent, STATUS_FILE and the transfer results so far,
                                // so the listener sees upload state without a message having been
                                // sent.
                                T finalResp = (T) LTFileMessageResponse.builder().transID(sendOutInfo.getTransID())
                                        .chID(sendOutInfo.getChID())
                                        .chType(sendOutInfo.getChType())
                                        .msgContent("").fileMessageStatus(LTFileMessageStatus.STATUS_FILE)
                                        .fileTransferResults(uploadDone.second)
                                        .build();
                                listener.onResult(finalResp);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Upload errors are reported as DATA_ERROR with the throwable's
                            // message, unlike the broadcast paths, which map errors with
                            // LTErrorInfo.getIMException.
                            LTErrorInfo errorInfo = new LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, e.getMessage());
                            listener.onError(errorInfo);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queues up to two upload actions for the storage manager, thumbnail first, and records each
     * action's ID on sendOutInfo so the results can be told apart afterwards. For each list that
     * execute emits, it emits the mapped results together with whether all of them are done.
     */
    private Observable<Pair<Boolean, List<LTFileTransferResult>>> sendFile(@NonNull SendOutInfo sendOutInfo) {
        LTStorageManager storageManager = (LTStorageManager) LTSDK.INSTANCE.getStorageManager(getUserID());
        List<LTStorageAction> storageActionRequestList = new ArrayList<>();
        // A thumbnail that is set but missing on disk fails the whole send before anything is
        // uploaded, whereas a missing main file raises no error.
        if (sendOutInfo.getThumbnailFile() != null) {
            if (sendOutInfo.getThumbnailFile().exists()) {
                LTStorageAction thumbnailAction = LTStorageAction.createUploadFileAction(sendOutInfo.getThumbnailFileInfo(), sendOutInfo.getThumbnailFile(), 30);
                // The ID is kept on sendOutInfo so that the result mapping below can tag this
                // result as TYPE_THUMBNAIL.
                sendOutInfo.setThumbnailActionID(thumbnailAction.getId());
                storageActionRequestList.add(thumbnailAction);
            } else {
                return Observable.error(LTErrorInfo.getIMException(new Throwable("ThumbnailFile not exists")));
            }
        }
        // With no existing main file and no thumbnail, the action list stays empty, and execute is
        // still called with it.
        if (sendOutInfo.getFile() != null && sendOutInfo.getFile().exists()) {
            LTStorageAction storageAction = LTStorageAction.createUploadFileAction(sendOutInfo.getFileInfo(), sendOutInfo.getFile(), 30);
            sendOutInfo.setFileActionID(storageAction.getId());
            storageActionRequestList.add(storageAction);
        } else if (sendOutInfo.getThumbnailFile() != null && !sendOutInfo.getThumbnailFile().exists()) {
            return Observable.error(LTErrorInfo.getIMException(new Throwable("ThumbnailFile not exists")));
        }
        // Each result is copied into an LTFileTransferResult through a Gson round trip and tagged
        // as file or thumbnail by matching its action ID. A result that matches neither keeps
        // whatever fileType the copy gave it.
        return storageManager.execute(storageActionRequestList).map(storageResultList -> {
            List<LTFileTransferResult> storageResults = new ArrayList<>();
            AtomicInteger fileCount = new AtomicInteger();
            // Counts down from the number of results. For two results where only the thumbnail is
            // UPLOAD_DONE, 1 is left and the flag is false; when both are done, 0 is left and the
            // flag is true.
            fileCount.set(storageResultList.size());
            for (LTStorageResult storageResult : storageResultList) {
                String jsonResult = new Gson().toJson(storageResult);
                LTFileTransferResult ltFileTransferResult = new Gson().fromJson(jsonResult, LTFileTransferResult.class);
                if (!StringsKt.isNullOrEmpty(sendOutInfo.getFileActionID()) && sendOutInfo.getFileActionID().equals(storageResult.getId())) {
                    ltFileTransferResult.setFileType(LTFileType.TYPE_FILE);
                } else if (!StringsKt.isNullOrEmpty(sendOutInfo.getThumbnailActionID()) && sendOutInfo.getThumbnailActionID().equals(storageResult.getId())) {
                    ltFileTransferResult.setFileType(LTFileType.TYPE_THUMBNAIL);
                }
                storageResults.add(ltFileTransferResult);
                if (storageResult.getStatus() == LTStorageManager.StorageStatus.UPLOAD_DONE) {
                    fileCount.decrementAndGet();
                }
            }
            return Pair.create(fileCount.get() == 0, storageResults);
        });
    }
}
