/*
 * Declares the message operations that a helper in this package provides: sending, scheduling,
 * recalling, forwarding and deleting messages, read marks, message queries, votes, message
 * attributes and broadcasts. No method returns a value. Each reports its outcome through a
 * listener typed to that operation's response, and every listener may be null. The two recall
 * methods take an observer listener and all the others take a result listener. The interface is
 * package-private, so only code in this package can implement or use it.
 */
package com.syvatix.sdk.im.message;

import androidx.annotation.Nullable;

import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.im.queries.LTQueryMessageAttrResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageReadUsersResponse;
import com.syvatix.sdk.im.queries.LTQueryMessageResponse;
import com.syvatix.sdk.im.queries.LTQueryVoteOptionResponse;
import com.syvatix.sdk.im.queries.LTQueryVoteResponse;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;

import java.util.List;

import lombok.NonNull;

interface LTMessageHelperCallback {

    <T extends LTSendMessageResponse> void sendMessage(
            @NonNull LTMessage message,
            @Nullable LTCallbackResultListener<T> callback);

    /**
     * Sends the given messages to the listed receptions in one channel at scheduledTime rather
     * than at once.
     */
    void scheduledMessage(
            @NonNull String chID,
            @NonNull List<LTMessage> messages,
            @NonNull List<String> receptions,
            long scheduledTime,
            @Nullable LTCallbackResultListener<LTScheduledMessageResponse> callback);

    /**
     * Recalls the listed messages, for all members when forAll is true; the overload below adds a
     * userID that may be null.
     */
    void recallMessage(
            @NonNull String chID,
            @NonNull List<String> messageIDs,
            boolean forAll,
            @Nullable LTCallbackObserverListener<LTRecallMessagesResponse> callback);

    void recallMessage(
            @NonNull String chID,
            @NonNull List<String> messageIDs,
            boolean forAll,
            @Nullable String userID,
            @Nullable LTCallbackObserverListener<LTRecallMessagesResponse> callback);


    /**
     * Forwards messages, named by their IDs in the source channel, to each channel in newChIDs.
     */
    void forwardMessage(
            @NonNull String chID,
            @NonNull List<String> messages,
            @NonNull List<String> newChIDs,
            @Nullable LTCallbackResultListener<LTForwardMessageResponse> callback);

    void deleteMessages(
            @NonNull String chID,
            @NonNull List<String> messageIDs,
            @Nullable LTCallbackResultListener<LTDeleteMessagesResponse> callback);

    /**
     * A message is named by both its ID and its time.
     */
    void markRead(@NonNull String chID,
                  @NonNull String msgID, long msgTime,
                  @Nullable LTCallbackResultListener<LTMarkReadResponse> callback);

    /**
     * newsID has no nullness annotation, unlike the other parameters.
     */
    void markReadNews(@NonNull String chID,
                      @NonNull String transID,
                      String newsID,
                      long msgTime,
                      @Nullable LTCallbackResultListener<LTMarkReadNewsResponse> callback);

    /**
     * Fetches a single message by its ID.
     */
    void queryMessage(@NonNull String chID,
                      @NonNull String msgID,
                      @Nullable LTCallbackResultListener<LTQueryMessageResponse> callback);

    /**
     * Pages from anchorID in the given direction, up to limit messages, and can be narrowed by
     * message type and keyword, both of which may be null.
     */
    void queryMessage(@NonNull String chID,
                      @Nullable String anchorID,
                      @Nullable String direction,
                      int limit,
                      @Nullable String msgType,
                      @Nullable String keyword,
                      @Nullable LTCallbackResultListener<LTQueryMessageResponse> callback);

    /**
     * Pages by anchor ID and anchor time, returning up to count messages with no type or keyword
     * filter.
     */
    void queryMessage(@NonNull String chID,
                      @Nullable String anchorID,
                      long anchorTime,
                      int count,
                      @Nullable LTCallbackResultListener<LTQueryMessageResponse> callback);

    /**
     * The same as the previous overload, adding optional type and keyword filters.
     */
    void queryMessage(@NonNull String chID,
                      @Nullable String anchorID,
                      long anchorTime,
                      int count,
                      @Nullable String msgType,
                      @Nullable String keyword,
                      @Nullable LTCallbackResultListener<LTQueryMessageResponse> callback);

    /**
     * Asks for the read counts of several messages in one call.
     */
    void queryMessageReadCount(@NonNull String chID,
                               @NonNull List<String> msgIDs,
                               @Nullable LTCallbackResultListener<LTQueryMessageReadCountResponse> callback);

    /**
     * Lists the users who have read one message, up to limit of them.
     */
    void queryMessageReadUsers(@NonNull String chID,
                               @NonNull String msgID,
                               long msgTime,
                               int limit,
                               @Nullable LTCallbackResultListener<LTQueryMessageReadUsersResponse> callback);

    /**
     * Deletes every message in the channel, while the next method deletes the channel messages
     * tied to one userID.
     */
    void deleteAllMessages(@NonNull String chID,
                           @Nullable LTCallbackResultListener<LTDeleteAllMessagesResponse> callback);

    void deleteChannelMessages(@NonNull String chID,
                               @NonNull String userID,
                               @Nullable LTCallbackResultListener<LTDeleteChannelMessageResponse> callback);

    /**
     * Lists scheduled messages in the channel, bounded by time and at most maxRecords entries.
     */
    void queryScheduleMessage(@NonNull String chID,
                              long time, int maxRecords,
                              @Nullable LTCallbackResultListener<LTQueryMessageResponse> callback);

    /**
     * startTime, endTime and maxChoices are boxed Long values without annotations, so callers may
     * pass null for them.
     */
    void createVote(@NonNull String chID,
                    @NonNull String title,
                    @NonNull LTChannelType voteType,
                    @NonNull String receipt,
                    @NonNull List<LTVoteOption> voteOptions,
                    Long startTime,
                    Long endTime,
                    Long maxChoices,
                    @Nullable LTCallbackResultListener<LTCreateVoteResponse> callback);

    /**
     * Casts a vote for one option by its ID.
     */
    void castVote(@NonNull String voteID,
                  @NonNull String optionID,
                  @Nullable LTCallbackResultListener<LTCastVoteResponse> callback);

    /**
     * Pages through a channel's votes after lastVoteID, with withOption choosing whether options
     * are included.
     */
    void queryVotingList(@NonNull String chID,
                         @NonNull String lastVoteID,
                         long limit,
                         int withOption,
                         @Nullable LTCallbackResultListener<LTQueryVoteResponse> callback);

    /**
     * A shorter overload that leaves out limit and withOption.
     */
    void queryVotingList(@NonNull String chID,
                         @NonNull String lastVoteID,
                         @Nullable LTCallbackResultListener<LTQueryVoteResponse> callback);

    /**
     * Fetches only the listed options of one vote.
     */
    void queryVotingOptionList(@NonNull String voteID,
                               @NonNull List<String> voteOptionIDs,
                               @Nullable LTCallbackResultListener<LTQueryVoteOptionResponse> callback);

    /**
     * Sets several message attributes in one channel in a single call.
     */
    void setMessageAttr(@NonNull String chID,
                        @NonNull List<LTMessageAttr> messageAttrs,
                        @Nullable LTCallbackResultListener<LTSetMessageAttrResponse> callback);

    /**
     * Reads attributes by msgTime, returning at most maxRecord entries.
     */
    void queryMessageAttr(@NonNull String chID,
                          long msgTime,
                          int maxRecord,
                          @Nullable LTCallbackResultListener<LTQueryMessageAttrResponse> callback);

    /**
     * Sends several messages from one sender to every listed receiver.
     */
    void broadcastMessage(@NonNull String senderID,
                          @NonNull List<LTMessage> messages,
                          @NonNull List<String> receiversID,
                          @Nullable LTCallbackResultListener<LTBroadcastMessageResponse> callback);
}
