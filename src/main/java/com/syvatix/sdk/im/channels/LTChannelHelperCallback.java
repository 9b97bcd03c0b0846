package com.syvatix.sdk.im.channels;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.syvatix.sdk.im.message.LTMemberModel;
import com.syvatix.sdk.im.message.LTMessageSortType;
import com.syvatix.sdk.im.queries.LTQueryChannelMembersResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelReadInfoResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelsReadTimeResponse;
import com.syvatix.sdk.im.queries.LTQueryChannelsResponse;
import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.storage.LTFileInfo;

import java.util.List;
import java.util.Set;

import lombok.NonNull;

/**
 * This interface provides callback methods for managing channels and their members.
 */
public interface LTChannelHelperCallback {

    /**
     * Creates a group channel with the specified members.
     *
     * @param userID                The ID of the user who is creating the channel.
     * @param subject               The subject/title of the channel.
     * @param extension             Additional metadata or extension information for the channel.
     * @param members               A set of {@link LTMemberModel} representing the members to be added to the channel.
     * @param resultCallbackListener Callback to handle the result of the channel creation operation,
     *                              including success or failure information.
     */
    void createGroupChannel(@NonNull String userID, @NonNull String subject,
                            @Nullable String extension, @Nullable Set<LTMemberModel> members,
                            @Nullable LTCallbackResultListener<LTCreateChannelResponse> resultCallbackListener);

    /**
     * Get the ID of the single channel with the given user.
     *
     * @param targetUserID the unique identifier of the other user.
     *
     * @return a String representing the single channel ID.
     */
    String getSingleChannelID(String targetUserID);

    /**
     * Get the ID of the fan single channel.
     *
     * @param userID the unique identifier of the user.
     * @param targetUserID the unique identifier of the other user.
     *
     * @return a String representing the fan single channel ID.
     */
    String getFanSingleChID(String userID, String targetUserID);

    /**
     * Get the ID of the self channel.
     *
     * @return a String representing the self channel ID.
     */
    String getSelfChannelID();

    /**
     * Get the ID of the scheduled channel.
     *
     * @return a String representing the scheduled channel ID.
     */
    String getScheduledChannelID();

    /**
     * Creates a single channel for direct communication between users.
     *
     * @param userID                The ID of the user who is creating the channel.
     * @param member             The user model of the target user to which the channel will be created.
     * @param resultCallbackListener Callback to handle the result of the channel creation operation,
     *                              including success or failure information.
     */
    void createSingleChannel(@NonNull String userID, @NonNull LTMemberModel member,
                             @Nullable LTCallbackResultListener<LTCreateChannelResponse> resultCallbackListener);

    /**
     * Creates an enterprise channel.
     *
     * @param transID                The transaction ID of the request.
     * @param chID                   The ID of the channel to create.
     * @param name                   The channel's name.
     * @param profileImageID         The channel's profile image.
     * @param users                  Potential Group members
     * @param resultCallbackListener Callback to handle the result of the channel creation operation,
     *                              including success or failure information.
     */
    void createEnterpriseChannel(@NonNull String transID, @NonNull String chID,
                                 @Nullable String name, @Nullable String profileImageID, @Nullable Set<LTMemberModel> users,
                                 @Nullable LTCallbackResultListener<LTCreateChannelResponse> resultCallbackListener);
    /**
     * Creates a fan single channel.
     *
     * @param userID                The ID of the user who is creating the channel.
     * @param shortCode               shortCode.
     * @param members               members.
     * @param extension             Additional metadata or extension information for the channel.
     * @param resultCallbackListener Callback to handle the result of the channel creation operation,
     *                              including success or failure information.
     */
    void createFanSingleChannel(@NonNull String userID, @NonNull String shortCode,
                                @NonNull Set<LTMemberModel> members, @Nullable String extension,
                                @Nullable LTCallbackResultListener<LTCreateChannelResponse> resultCallbackListener);

        /**
         * Creates a personal file channel.
         *
         * @param userID                The ID of the user who is creating the channel.
         * @param resultCallbackListener Callback to handle the result of the channel creation operation.
         */
    void createMyFileChannel(@NonNull String userID,
                             @Nullable LTCallbackResultListener<LTCreateChannelResponse> resultCallbackListener);

    /**
     * Dismisses a channel.
     *
     * @param userID                The ID of the user performing the dismissal.
     * @param channelID             The ID of the channel to be dismissed.
     * @param resultCallbackListener Callback to handle the result of the channel dismissal operation.
     */
    void dismissChannel(@NonNull String userID, @NonNull String channelID,
                        @Nullable LTCallbackResultListener<LTDismissChannelResponse> resultCallbackListener);

    /**
     * Invites members to a channel.
     *
     * @param userID                The ID of the user inviting members.
     * @param channelID             The ID of the channel to which members are being invited.
     * @param newMembers            A set of {@link LTMemberModel} representing the members to be invited.
     * @param joinMethod            The way the members join the channel.
     * @param resultCallbackListener Callback to handle the result of the member invitation.
     */
    void inviteMembers(@NonNull String userID, @NonNull String channelID, @Nullable Set<LTMemberModel> newMembers,
                       LTJoinMethod joinMethod, @Nullable LTCallbackResultListener<LTInviteMemberResponse> resultCallbackListener);

    /**
     * Joins a channel.
     *
     * @param userID                The ID of the user joining the channel.
     * @param channelID             The ID of the channel to be joined.
     * @param joinMethod            The way the user joins the channel.
     * @param extension             Additional information for the join.
     * @param resultCallbackListener Callback to handle the result of the channel join operation.
     */
    void joinChannel(@NonNull String userID, @NonNull String channelID, LTJoinMethod joinMethod, @Nullable String extension, @Nullable LTCallbackResultListener<LTJoinChannelResponse> resultCallbackListener);

    /**
     * Queries the members of a channel.
     *
     * @param userID                The ID of the user querying the members.
     * @param channelID             The ID of the channel.
     * @param cursor                The cursor used for paging.
     * @param limit                 The maximum number of members to return.
     * @param resultCallbackListener Callback to handle the result of the member query.
     */
    void queryChannelMembers(@NonNull String userID, @NonNull String channelID,
        @NonNull String cursor, int limit, @Nullable LTCallbackResultListener<LTQueryChannelMembersResponse> resultCallbackListener);

    /**
     * Leaves a channel.
     *
     * @param userID                The ID of the user leaving the channel.
     * @param channelID             The ID of the channel to be left.
     * @param resultCallbackListener Callback to handle the result of the channel leave operation.
     */
    void leaveChannel(@NonNull String userID, @NonNull String channelID,
                      @Nullable LTCallbackResultListener<LTLeaveChannelResponse> resultCallbackListener);

    /**
     * Leaves several channels.
     *
     * @param channelIDList                The IDs of the channels to be left.
     * @param resultCallbackListener Callback to handle the result of the channel leave operation.
     */
    void leaveChannel(@NonNull List<String> channelIDList,
                      @Nullable LTCallbackResultListener<LTLeaveChannelResponse> resultCallbackListener);

    /**
     * Kicks members from a channel.
     *
     * @param userID                The ID of the user performing the kick operation.
     * @param channelID             The ID of the channel from which members will be kicked.
     * @param kickMembers           A set of {@link LTMemberModel} representing the members to be kicked.
     * @param resultCallbackListener Callback to handle the result of the member removal operation.
     */
    void kickMembers(@NonNull String userID, @NonNull String channelID,
                     @Nullable Set<LTMemberModel> kickMembers,
                     @Nullable LTCallbackResultListener<LTKickMemberResponse> resultCallbackListener);

    /**
     * Set the role of the specified user in the specified channel.
     *
     * @param userID - the user's ID.
     * @param channelID - the channel's ID.
     * @param memberUserID - ID of the user whose role will be set.
     * @param role - the member's channel role.
     * @param resultCallbackListener - the callback which will be called when the result of this operation is obtained.
     */
    void setMemberRole(@NonNull String userID, @NonNull String channelID, @NonNull String memberUserID,
                LTChannelRole role, @Nullable LTCallbackResultListener<LTMemberRoleResponse> resultCallbackListener);

    /**
     * Sets the display name (subject) of a channel.
     *
     * @param userID       The ID of the user setting the channel subject.
     * @param channelID    The ID of the channel to be updated.
     * @param subject      The new subject for the channel.
     * @param resultCallbackListener Callback to handle the result of the channel subject update.
     */
    void setChannelSubject(@NonNull String userID,
                           @NonNull String channelID,
                           @Nullable final String subject,
                           @Nullable LTCallbackResultListener<LTChannelProfileResponse> resultCallbackListener);
    
    /**
     * Sets the extended properties of a channel.
     *
     * @param userID          The ID of the user setting the channel's extended properties.
     * @param channelID       The ID of the channel to be updated.
     * @param extProperties   The extended properties for the channel.
     * @param resultCallbackListener   Callback to handle the result of the channel properties update.
     */
    void setChannelExtProperties(@NonNull String userID,
                                 @NonNull String channelID,
                                 @Nullable final String extProperties,
                                 @Nullable LTCallbackResultListener<LTChannelProfileResponse> resultCallbackListener);

    /**
     * Sets the custom attribute of a channel.
     *
     * @param userID        The ID of the user setting the channel's custom attribute.
     * @param channelID     The ID of the channel to be updated.
     * @param customAttr    The custom attribute for the channel.
     * @param resultCallbackListener Callback to handle the result of the channel custom attribute update.
     */
    void setChannelCustomAttr(@NonNull String userID,
                              @NonNull String channelID,
                              int customAttr,
                              @Nullable LTCallbackResultListener<LTChannelProfileResponse> resultCallbackListener);

    /**
     * Sets the ranking of a channel.
     *
     * @param userID        The ID of the user setting the channel's ranking.
     * @param channelID     The ID of the channel to be updated.
     * @param ranking       The ranking for the channel.
     * @param resultCallbackListener Callback to handle the result of the channel ranking update.
     */
    void setChannelRanking(@NonNull String userID,
                           @NonNull String channelID,
                           int ranking,
                           @Nullable LTCallbackResultListener<LTChannelProfileResponse> resultCallbackListener);

    /**
     * Sets whether a channel is muted for the user.
     *
     * @param userID    The ID of the user.
     * @param channelID The ID of the channel.
     * @param isMute    Whether the channel is muted.
     * @param resultCallbackListener The callback to handle the result of the mute operation.
     */
    void setChannelMute(@NonNull String userID,
                        @NonNull String channelID,
                        boolean isMute,
                        @Nullable LTCallbackResultListener<LTChannelPreferenceResponse> resultCallbackListener);
    
    /**
     * Set a specific RingTone for a channel
     *
     * @param userID - the user's ID.
     * @param channelID - the channel's ID.
     * @param ringToneID - the RingTone's ID.
     * @param resultCallbackListener - the callback which will be called when the result of this operation is obtained.
     */
    void setChannelRingTone(@NonNull String userID,
                            @NonNull String channelID,
                            @Nullable String ringToneID,
                            @Nullable LTCallbackResultListener<LTChannelPreferenceResponse> resultCallbackListener);
    
    /**
     * Set User Nickname in a certain Channel
     *
     * @param userID - the user's ID.
     * @param channelID - the channel's ID.
     * @param nickname - the new nickname
     * @param resultCallbackListener - the callback which will be called when the result of this operation is obtained.
     */
    void setChannelUserNickname(@NonNull String userID,
                                @NonNull String channelID,
                                @Nullable String nickname,
                                @Nullable LTCallbackResultListener<LTChannelPreferenceResponse> resultCallbackListener);

    /**
     * Query Channel Read Info
     *
     * @param userID - the user's ID.
     * @param channelID - the channel's ID.
     * @param resultCallbackListener - the callback which will be called when the result of this operation is obtained.
     */
    void queryChannelReadInfo(@NonNull String userID,
                              @NonNull String channelID,
                              @Nullable LTCallbackResultListener<LTQueryChannelReadInfoResponse> resultCallbackListener);

    /**
     * Query Channel Read Time
     *
     * @param userID - the user's ID.
     * @param channelID - the channel's ID.
     * @param resultCallbackListener - the callback which will be called when the result of this operation is obtained.
     */
    void queryChannelReadTime(@NonNull String userID,
                              @NonNull String channelID,
                              @Nullable LTCallbackResultListener<LTQueryChannelsReadTimeResponse> resultCallbackListener);

    /**
     * Query Unread Channels
     *
     * @param userID        The ID of the user querying unread channels.
     * @param resultCallbackListener Callback to handle the result of the unread channel query operation,
     *                              which returns an {@link LTQueryUnreadChannelsResponse}.
     */
     void queryUnreadChannels(@NonNull String userID,
                                    @Nullable LTCallbackResultListener<LTQueryUnreadChannelsResponse> resultCallbackListener);

    /**
     * Query Corporate Channel List
     *
     * @param userID        The ID of the user querying the channels.
     * @param endTime       The end time of the query.
     * @param resultCallbackListener Callback to handle the result of the channel query operation,
     *                              which returns an {@link LTQueryChannelsResponse}.
     */
    void queryCorpChannelList(@NonNull String userID,
                                    long endTime,
                                    @Nullable LTCallbackResultListener<LTQueryChannelsResponse> resultCallbackListener);

    /**
     * Querying the user&#39;s channels.
     * <p>
     * This method allows querying changes of the user&#39;s channels.
     * The channels included in the query level and the query interval can be adjusted
     * by various parameters. This method will trigger a callback listener if needed.
     *
     * @param userID                   The ID of the user querying the channels.
     * @param timestamp                The timestamp used for paging.
     * @param forward                  A boolean indicating whether to query in the forward direction.
     * @param updateOrDeleteLimit      The limit on the number of channels to return for updates or deletions.
     * @param resultCallbackListener   Callback to handle the result of the channel query operation.
     */
    void queryChannel(@NonNull String userID, Long timestamp, boolean forward, Integer updateOrDeleteLimit,
                             @Nullable LTCallbackObserverListener<LTQueryChannelsResponse> resultCallbackListener);

    /**
     * Querying the user&#39;s channels based on channel type.
     * <p>
     * This method allows querying changes of the user&#39;s channels based on the specified channel type.
     * This method will trigger a callback listener if needed.
     *
     * @param userID                   The ID of the user querying the channels.
     * @param channelTypeList          The list of channel types to include in the query.
     * @param forward                  A boolean indicating whether to query in the forward direction.
     * @param updateOrDeleteLimit      The limit on the number of channels to return.
     * @param resultCallbackListener   Callback to handle the result of the channel query operation.
     */
    void queryChannel(@NonNull String userID, @Nullable List<LTChannelType> channelTypeList, boolean forward,
                      Integer updateOrDeleteLimit,
                      @Nullable LTCallbackObserverListener<LTQueryChannelsResponse> resultCallbackListener);

    /**
     * Querying specific channel data that the user has joined.
     * <p>
     * This method allows querying specific data of channels that the user has joined.
     * Details can be adjusted by various parameters. This method will trigger a callback listener if needed.
     *
     * @param userID                   The ID of the user querying the channels.
     * @param channelID                The channel ID to look up.
     * @param datetime                 A boolean indicating whether to include datetime information in the query.
     * @param resultCallbackListener   Callback to handle the result of the channel query operation.
     */
    void queryChannel(@NonNull String userID, @NonNull String channelID, boolean datetime,
                      @Nullable LTCallbackObserverListener<LTQueryChannelsResponse> resultCallbackListener);

    /**
     * Querying the user&#39;s channels based on channel type and keyword.
     * <p>
     * This method allows querying changes of the user&#39;s channels based on the specified channel type and keyword.
     * The channels included in the query level and the query interval can be adjusted
     * by various parameters. This method will trigger a callback listener if needed.
     *
     * @param userID                   The ID of the user querying the channels.
     * @param channelType              The type of channel to include in the query. Can be null.
     * @param keyword                  The keyword to search for in the query. Can be null.
     * @param updateLimit              The limit on the number of channels to return for updates.
     * @param forward                  A boolean indicating whether to query in the forward direction.
     * @param sortType                 The type by which to sort the query results.
     * @param order                    A boolean indicating the order in which to sort the query results.
     * @param resultCallbackListener   Callback to handle the result of the channel query operation.
     */
    void queryChannel(@NonNull String userID, @Nullable LTChannelType channelType,
                      @Nullable String keyword, Integer updateLimit, boolean forward, LTMessageSortType sortType,
                      boolean order, @Nullable
                              LTCallbackObserverListener<LTQueryChannelsResponse> resultCallbackListener);

    /**
     * Querying the user&#39;s channels based on channel type, keyword, and display criteria.
     * <p>
     * This method allows querying changes of the user&#39;s channels based on the specified channel type,
     * keyword, and display criteria. The channels included in the query level and the query interval can be
     * adjusted by various parameters. This method will trigger a callback listener if needed.
     *
     * @param userID                   The ID of the user querying the channels.
     * @param channelTypeList          The list of channel types to include in the query. Can be null.
     * @param timestamp                The timestamp used for paging.
     * @param updateLimit              The limit on the number of channels to return for updates.
     * @param forward                  A boolean indicating whether to query in the forward direction.
     * @param keyword                  The keyword to search for in the query. Can be null.
     * @param sortType                 The type by which to sort the query results.
     * @param order                    A boolean indicating the order in which to sort the query results.
     * @param resultCallbackListener   Callback to handle the result of the channel query operation.
     */
    void queryChannel(@NonNull String userID, @Nullable List<LTChannelType> channelTypeList, Long timestamp,
                      Integer updateLimit, boolean forward, @Nullable String keyword, LTMessageSortType sortType,
                      boolean order, @Nullable
                              LTCallbackObserverListener<LTQueryChannelsResponse> resultCallbackListener);

    /**
     * Querying the read time of channels.
     *
     * @param userID                   The ID of the user querying the channels.
     * @param channelID                The channel ID to look up.
     * @param channelType              The type of channel to include in the query.
     * @param limit                    The limit on the number of channels to return per page.
     * @param resultCallbackListener   Callback to handle the result of the channel query operation.
     */
    void queryChannelsReadTime(@NonNull String userID, @NonNull String channelID,
                               LTChannelType channelType, Integer limit,
                               @Nullable LTCallbackResultListener<LTQueryChannelsReadTimeResponse>
                                       resultCallbackListener);

    /**
     * Sets the channel avatar for the specified channel.
     *
     * @param userID The ID of the user setting the channel avatar.
     * @param channelID The ID of the channel for which the avatar is being set.
     * @param imageUri The {@link Uri} representing the image to be used as the channel avatar.
     * @param resultCallbackListener Callback to handle the result of the channel avatar update operation.
     */
    void setChannelAvatar(@NonNull String userID,
                          @NonNull String channelID,
                          @NonNull Uri imageUri,
                          @Nullable LTCallbackResultListener<LTChannelProfileFileResponse> resultCallbackListener);

    /**
     * Deletes the existing channel avatar for the specified channel.
     *
     * @param userID The ID of the user deleting the channel avatar.
     * @param channelID The ID of the channel for which the avatar is being deleted.
     * @param fileInfo The {@link LTFileInfo} representing the file metadata of the avatar to be deleted.
     * @param resultCallbackListener Callback to handle the result of the channel avatar deletion operation.
     */
    void deleteChannelAvatar(@NonNull String userID,
                             @NonNull String channelID,
                             @NonNull LTFileInfo fileInfo,
                             @Nullable LTCallbackResultListener<LTChannelProfileFileResponse> resultCallbackListener);


    /**
     * Builds a single channel ID from a list of target user IDs, without calling the server. Only
     * the signature is declared here, so how the list is combined, and what an empty or null list
     * yields, is up to the implementation.
     */
    String createSingleChannelID(List<String> targetUserIDList);

    /**
     * Builds a single channel ID for a pair of users, without calling the server. Both IDs are
     * passed explicitly, so unlike getSingleChannelID the caller's own ID is not taken from
     * current state.
     */
    String createSingleChannelID(String userID, String targetUserID);
}
