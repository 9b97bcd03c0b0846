/*
 * Wraps the callback-based calls of the LTSDK instant-messaging SDK as Kotlin suspend functions
 * for the partner chat layer. Each request method follows the same path. It resolves the channel,
 * message or user helper for the caller's id. It builds the SDK request with a new transaction id.
 * It wraps the coroutine continuation in a JuikerPreventLeakOnIMResponseListener with an error
 * mapper for that method, and routes the SDK callbacks into it. Once the SDK call has been issued,
 * it logs a telemetry event. The only mutable state shared across calls is the set of transaction
 * ids already sent, and only sendTextMessage uses it to skip a repeated send. The methods need no
 * particular call order.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.im.LTCustomMessage
import com.syvatix.sdk.im.LTIMManager
import com.syvatix.sdk.im.channels.LTChannelHelper
import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse
import com.syvatix.sdk.im.channels.LTChannelType
import com.syvatix.sdk.im.channels.LTCreateChannelResponse
import com.syvatix.sdk.im.channels.LTInviteMemberResponse
import com.syvatix.sdk.im.channels.LTJoinChannelResponse
import com.syvatix.sdk.im.channels.LTJoinMethod
import com.syvatix.sdk.im.channels.LTKickMemberResponse
import com.syvatix.sdk.im.message.LTBroadcastMessageResponse
import com.syvatix.sdk.im.message.LTDeleteMessagesResponse
import com.syvatix.sdk.im.message.LTMarkReadResponse
import com.syvatix.sdk.im.message.LTMemberModel
import com.syvatix.sdk.im.message.LTMessageHelper
import com.syvatix.sdk.im.message.LTRecallMessagesResponse
import com.syvatix.sdk.im.message.LTScheduledMessageResponse
import com.syvatix.sdk.im.message.LTSendMessageResponse
import com.syvatix.sdk.im.message.LTTextMessage
import com.syvatix.sdk.im.queries.LTQueryChannelReadInfoResponse
import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse
import com.syvatix.sdk.im.queries.LTQueryMessageResponse
import com.syvatix.sdk.im.queries.LTQueryUnreadChannelsResponse
import com.syvatix.sdk.im.queries.LTQueryUserProfileResponse
import com.syvatix.sdk.im.special.LTMessageFeelingType
import com.syvatix.sdk.im.special.LTQueryChannelsByLastMsgTimeResponse
import com.syvatix.sdk.im.special.LTQueryMessageFeelingResponse
import com.syvatix.sdk.im.special.LTReadCountMode
import com.syvatix.sdk.im.special.LTSendUserBehaviorResponse
import com.syvatix.sdk.im.special.LTUnReadChannelType
import com.syvatix.sdk.im.special.LTUserBehavior
import com.syvatix.sdk.im.special.LTUserSetting
import com.syvatix.sdk.im.special.extensions.createChannel
import com.syvatix.sdk.im.special.extensions.postMessageFeeling
import com.syvatix.sdk.im.special.extensions.queryChannelByLastMsgTime
import com.syvatix.sdk.im.special.extensions.queryMessage
import com.syvatix.sdk.im.special.extensions.queryMessageReadCount
import com.syvatix.sdk.im.special.extensions.queryScheduleMessage
import com.syvatix.sdk.im.special.extensions.setChannelUserAttr
import com.syvatix.sdk.im.special.extensions.setChannelUserBehavior
import com.syvatix.sdk.im.special.extensions.setChannelUserSetting
import com.syvatix.sdk.im.users.LTUserHelper
import com.syvatix.sdk.listener.LTCallbackObserverListener
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.syvatix.sdk.utils.Utils
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdForJuikerRequest
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.RemoteConfigManager
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.listener.JuikerPreventLeakOnIMResponseListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.toPayloadJson
import com.yahoo.mobile.client.android.tripledots.tracking.PartnerTrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.ThrottleUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Collections

/**
 * Holds no state per request. Apart from the lazily built tracker, its one shared field is
 * sentTransIdSet, so one instance can serve many concurrent suspend calls for different users.
 */
@Suppress("TooManyFunctions")
internal class JuikerSender {

    /**
     * TAG is used for this class's own debug and warning logs. The per-request logs use the fixed
     * tag "jk_request", and the telemetry trace log uses "trace_jk".
     */
    companion object {
        private const val TAG = "JuikerSender"

        /**
         * Cap checked by clearTransIdSetIfNeeded. Trimming starts only once the set holds more
         * than this many ids, and the trim then keeps this many plus one.
         */
        private const val TRANS_ID_SET_MAX_LENGTH = 100
    }

    /**
     * Built on the first telemetry event that passes all three checks in logTelemetryEvent, so no
     * tracker is ever created while partner tracking stays off.
     */
    private val telemetryTracker: TelemetryTracker by lazy { TelemetryTracker() }

    /**
     * mutableSetOf gives an insertion-ordered set, and clearTransIdSetIfNeeded depends on that
     * order to tell old ids from new. The synchronized wrapper guards single add, remove and
     * contains calls made from the SDK callback threads and the calling coroutine.
     */
    private val sentTransIdSet: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /**
     * Trims the duplicate-send guard so it cannot grow without bound. Only sendTextMessage calls
     * it, right after adding a new id.
     */
    private fun clearTransIdSetIfNeeded() {
        // Example: after the 101st add the size is 101, which is over 100, so the branch runs.
        // Nothing is removed yet, because the highest index is 100 and removal needs an index
        // above 100.
        if (sentTransIdSet.size > TRANS_ID_SET_MAX_LENGTH) {
            // reversed() returns a new list copy with the newest id at index 0, so removing from
            // the set while walking it does not disturb the iteration.
            sentTransIdSet.reversed().forEachIndexed { index, s ->
                if (index > TRANS_ID_SET_MAX_LENGTH) {
                    // Drops every id past index 100 of the reversed list. With 105 ids, indices
                    // 101 to 104 are removed, which are the four oldest, and the 101 newest
                    // remain.
                    sentTransIdSet.remove(s)
                }
            }
            // Logs the whole remaining set, which can be up to 101 ids long.
            TDSLog.w(TAG, "remove the old record in the sentTransIdSet, and result is $sentTransIdSet")
        }
    }

    /**
     * Looks up the SDK IM manager for the caller's converted id and returns its channel helper.
     * Every channel request starts here, so the SDK call runs under the given user's session and
     * not under a shared default.
     */
    private fun getChannelHelper(userId: String): LTChannelHelper {
        // convertIdForJuikerRequest may return null. orEmpty turns that into an empty string, so
        // the lookup always gets a non-null id.
        val juikerServiceUserId = userId.convertIdForJuikerRequest().orEmpty()
        return LTSDK.getIMManager<LTIMManager>(juikerServiceUserId).channelHelper
    }

    /**
     * Same lookup as getChannelHelper, but returns the message helper used by the send, query,
     * mark-read, recall and feeling requests.
     */
    private fun getMessageHelper(userId: String): LTMessageHelper {
        val juikerServiceUserId = userId.convertIdForJuikerRequest().orEmpty()
        return LTSDK.getIMManager<LTIMManager>(juikerServiceUserId).messageHelper
    }

    /**
     * Same lookup again, returning the user helper. Only queryUserProfile uses it.
     */
    private fun getUserHelper(userId: String): LTUserHelper {
        val juikerServiceUserId = userId.convertIdForJuikerRequest().orEmpty()
        return LTSDK.getIMManager<LTIMManager>(juikerServiceUserId).userHelper
    }

    /**
     * Records one partner-request trace event. Every request method calls it as its last step,
     * after the SDK call has been made and whether or not that call later succeeds or fails, so it
     * counts requests issued rather than successes.
     */
    private fun logTelemetryEvent(eventName: String) {
        // All three checks must hold. The && operators short-circuit, so the remote config flag
        // and the core service connection are checked only when the delegate's flag is on.
        if (TDSEnvironment.config.behaviorDelegate.enablePartnerTrackingForCallBack() &&
            RemoteConfigManager.isEnablePartnerTracking() &&
            TDSCoreServiceManager.getService().isConnected()
        ) {
            // A new params object is built for each event. The method name is the only field that
            // varies between requests, and severity and type are fixed so that all partner request
            // traces group together.
            val params = PWTelemetryParams()
            params.mtd = eventName
            params.severity = "trace"
            params.type = "jk_request"

            // The event goes to the tracker first, and only then is the verbose trace log written
            // with the same parameters.
            telemetryTracker.logEvent(args = params.telemetryParams)
            TDSLog.v(
                "trace_jk",
                "trace partner traffic (request) with params:${params.telemetryParams}"
            )
        }
    }

    /**
     * Sends the same batch of messages to every channel in channelIds in one SDK call, and resumes
     * with the SDK's broadcast response or with the exception produced by
     * BroadcastMessagesErrorMapper.
     */
    suspend fun broadcastMessages(userId: String, channelIds: List<String>, messages: List<TDSMessage>) =
        suspendCancellableCoroutine<LTBroadcastMessageResponse> { cont ->
            val eventName = PartnerTrackEventName.BroadcastMessage.eventName
            // The helper is resolved inside the coroutine block, so a failure in the lookup
            // surfaces from this suspend call before any SDK request is made.
            val messageHelper = getMessageHelper(userId)
            // Each TDSMessage becomes a text message whose content is its payload JSON, and each
            // gets its own transaction id. No channel is set on the messages, because the target
            // channels are passed to the broadcast separately.
            val juikerMessages = messages.map { message ->
                LTTextMessage.builder().transID(Utils.createTransId()).msgContent(message.toPayloadJson()).build()
            }
            // The partner method name is built from the helper's runtime class and the SDK
            // method's name. The wrapper and the error mapper use it to label failures.
            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                LTMessageHelper::broadcastMessage.name
            )
            // This wrapper owns cont. Each SDK callback below forwards to it, so the coroutine is
            // resumed only through the wrapper, and the error mapper here turns an SDK error into
            // the exception it resumes with. The same pattern repeats in every request method of
            // this class.
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                BroadcastMessagesErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.broadcastMessage()")
            // The broadcast gets one more transaction id of its own. Three messages therefore call
            // Utils.createTransId four times.
            messageHelper.broadcastMessage(
                Utils.createTransId(),
                juikerMessages,
                channelIds,
                object : LTCallbackResultListener<LTBroadcastMessageResponse> {
                    override fun onResult(response: LTBroadcastMessageResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            // Runs right after broadcastMessage returns, which can be before any callback arrives.
            // If broadcastMessage throws, no telemetry is logged.
            logTelemetryEvent(eventName)
        }

    /**
     * Creates a channel of type CUSTOM_TEAM with the given subject and members. The SDK call goes
     * through the imported createChannel extension, and the result is the create response or the
     * exception from CreateGroupChannelErrorMapper.
     */
    suspend fun createGroupChannel(userId: String, chId: String?, subject: String, userIds: List<String>) =
        suspendCancellableCoroutine<LTCreateChannelResponse> { cont ->
            val eventName = PartnerTrackEventName.CreateChannel.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()
            // When chId is null, a new transaction id is used as the channel id, so the caller can
            // omit it and still get a fresh channel. When chId is given, the request targets
            // exactly that id.
            val juikerTargetChannelId = chId ?: Utils.createTransId()
            // Each member id is wrapped in an LTMemberModel and collected into a mutable set, the
            // member collection the create call takes. The same shape is reused in inviteMembers
            // and kickMembers.
            val targetUserIds = userIds.map { memberId ->
                LTMemberModel.builder().userID(memberId).build()
            }.toMutableSet()

            // The method name is a string literal here, not a callable reference, so it must be
            // kept in step by hand if the SDK call is renamed.
            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                "createChannel"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                CreateGroupChannelErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.createChannel()")
            channelHelper.createChannel(
                transId,
                juikerTargetChannelId,
                LTChannelType.CUSTOM_TEAM,
                subject,
                targetUserIds,
                object : LTCallbackResultListener<LTCreateChannelResponse> {
                    override fun onResult(response: LTCreateChannelResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Opens a one-to-one channel between the caller and targetUserId. The caller is chosen by the
     * helper lookup and is not passed in the request.
     */
    suspend fun createSingleChannel(userId: String, targetUserId: String) =
        suspendCancellableCoroutine<LTCreateChannelResponse> { cont ->
            val eventName = PartnerTrackEventName.CreateSingleChannel.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()
            // Only the target user is sent, as a single LTMemberModel. No subject or channel id is
            // supplied, unlike createGroupChannel.
            val juikerTargetUserId = LTMemberModel.builder().userID(targetUserId).build()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::createSingleChannel.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                CreateSingleChannelErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.createSingleChannel()")
            channelHelper.createSingleChannel(
                transId,
                juikerTargetUserId,
                object : LTCallbackResultListener<LTCreateChannelResponse> {
                    override fun onResult(response: LTCreateChannelResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Deletes the given messages in one request. The order of messageIds is passed through
     * unchanged, and an empty list is still sent.
     */
    suspend fun deleteMessages(userId: String, messageIds: List<String>) =
        suspendCancellableCoroutine<LTDeleteMessagesResponse> { cont ->
            val eventName = PartnerTrackEventName.DeleteMessages.eventName
            val messageHelper = getMessageHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                LTMessageHelper::deleteMessages.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                DeleteMessagesErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.deleteMessages()")
            messageHelper.deleteMessages(
                transId,
                messageIds,
                object : LTCallbackResultListener<LTDeleteMessagesResponse> {
                    override fun onResult(response: LTDeleteMessagesResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Adds userIds to channel chId with join method NORMAL. The result is the invite response or
     * the exception from InviteMembersErrorMapper.
     */
    suspend fun inviteMembers(userId: String, chId: String, userIds: List<String>) =
        suspendCancellableCoroutine<LTInviteMemberResponse> { cont ->
            val eventName = PartnerTrackEventName.InviteMembers.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()
            val targetUserIds = userIds.map { memberId ->
                LTMemberModel.builder().userID(memberId).build()
            }.toMutableSet()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::inviteMembers.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                InviteMembersErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.inviteMembers()")
            // The member set built above is passed along with LTJoinMethod.NORMAL. joinChannel
            // uses the same join method when the caller joins on their own.
            channelHelper.inviteMembers(
                transId,
                chId,
                targetUserIds,
                LTJoinMethod.NORMAL,
                object : LTCallbackResultListener<LTInviteMemberResponse> {
                    override fun onResult(response: LTInviteMemberResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Makes the caller join channel chId with join method NORMAL. The method name for error labels
     * is the literal "joinChannel".
     */
    suspend fun joinChannel(userId: String, chId: String) =
        suspendCancellableCoroutine<LTJoinChannelResponse> { cont ->
            val eventName = PartnerTrackEventName.JoinChannel.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                "joinChannel"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                JoinChannelErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.joinChannel()")
            // Apart from the transaction id, the channel and the join method, the call passes an
            // empty string as its fourth argument.
            channelHelper.joinChannel(
                transId,
                chId,
                LTJoinMethod.NORMAL,
                "",
                object : LTCallbackResultListener<LTJoinChannelResponse> {
                    override fun onResult(response: LTJoinChannelResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Removes the members in list from channel chId. Ids are wrapped exactly as in inviteMembers.
     */
    suspend fun kickMembers(userId: String, chId: String, list: List<String>) =
        suspendCancellableCoroutine<LTKickMemberResponse> { cont ->
            val eventName = PartnerTrackEventName.KickMembers.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()
            val targetUserIds = list.map { memberId ->
                LTMemberModel.builder().userID(memberId).build()
            }.toMutableSet()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::kickMembers.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                KickMembersErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.kickMembers()")
            channelHelper.kickMembers(
                transId,
                chId,
                targetUserIds,
                object : LTCallbackResultListener<LTKickMemberResponse> {
                    override fun onResult(response: LTKickMemberResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Marks the caller's read position in channelId at readTimestamp. The inputs are logged first
     * under TAG, so the debug log shows the request even if the helper lookup then fails.
     */
    suspend fun markRead(userId: String, channelId: String, readTimestamp: Long) =
        suspendCancellableCoroutine<LTMarkReadResponse> { cont ->
            TDSLog.d(TAG, "call markRead userId:$userId, channelId:$channelId, readTimestamp:$readTimestamp")
            val eventName = PartnerTrackEventName.MarkRead.eventName
            val messageHelper = getMessageHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                LTMessageHelper::markRead.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                MarkReadErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.markRead()")
            // The timestamp is forwarded unchanged. This class does not check its range or its
            // order against earlier marks.
            messageHelper.markRead(
                transId,
                channelId,
                readTimestamp,
                object : LTCallbackResultListener<LTMarkReadResponse> {
                    override fun onResult(response: LTMarkReadResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Queries one channel through the observer-style queryChannelByLastMsgTime extension. Each
     * onNext value is forwarded as a result, and onComplete forwards nothing.
     */
    suspend fun queryChannelInfo(userId: String, channelId: String) =
        suspendCancellableCoroutine<LTQueryChannelsByLastMsgTimeResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryChannel.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                "queryChannelByLastMsgTime"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                QueryChannelInfoErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.queryChannelByLastMsgTime()")
            // The extension is called with the channel id and the boolean true.
            // queryGroupChannelListInfo calls the same extension with named list parameters
            // instead.
            channelHelper.queryChannelByLastMsgTime(
                transId,
                channelId,
                true,
                object : LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse> {
                    // Each onNext response goes to the wrapper's onResult. The wrapper owns the
                    // continuation, so what happens on a second onNext is decided there.
                    override fun onNext(response: LTQueryChannelsByLastMsgTimeResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    // Completion carries no data, so this class has nothing to forward here.
                    override fun onComplete() {
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Fetches read information for one channel. Errors pass through ChannelReadInfoErrorConverter.
     */
    suspend fun queryChannelReadInfo(userId: String, channelId: String) =
        suspendCancellableCoroutine<LTQueryChannelReadInfoResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryChannelReadInfo.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::queryChannelReadInfo.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                ChannelReadInfoErrorConverter(partnerMethodName)
            )

            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.queryChannelReadInfo()")
            channelHelper.queryChannelReadInfo(
                transId,
                channelId,
                object : LTCallbackResultListener<LTQueryChannelReadInfoResponse> {
                    override fun onResult(response: LTQueryChannelReadInfoResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Pages through the caller's channels by last message time. types, lastMessageTime and count
     * pick the page, and unread type, user attribute and visibility filter it. Members are always
     * included, and ascending is always false.
     */
    suspend fun queryGroupChannelListInfo(
        userId: String,
        types: Set<LTChannelType>,
        lastMessageTime: Long,
        count: Int,
        channelUnreadType: LTUnReadChannelType,
        channelUserAttr: Int,
        channelVisibility: LTUserSetting
    ) = suspendCancellableCoroutine<LTQueryChannelsByLastMsgTimeResponse> { cont ->
        val eventName = PartnerTrackEventName.QueryChannelByLastMsgTime.eventName
        val channelHelper = getChannelHelper(userId)

        val transId = Utils.createTransId()

        val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
            channelHelper::class.java,
            "queryChannelByLastMsgTime"
        )
        val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
            partnerMethodName,
            cont,
            GroupChannelListInfoErrorConverter(partnerMethodName)
        )
        TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.queryChannelByLastMsgTime() ")
        // This verbose log lists the same nine values passed to the call below, with the fixed
        // ones written out. Keep the two in step when changing arguments.
        TDSLog.v(
            "jk_request",
            """
                with parameters:
                 transID:$transId
                 chTypes:${types.toList()}
                 lastMsgTime:$lastMessageTime
                 count:$count
                 withMembers:true
                 unReadType:$channelUnreadType
                 ascending:false
                 userAttr:$channelUserAttr
                 userSetting:$channelVisibility
            """.trimIndent()
        )
        // types is copied to a list because the extension's chTypes parameter takes a list while
        // this method takes a set.
        channelHelper.queryChannelByLastMsgTime(
            transID = transId,
            chTypes = types.toList(),
            lastMsgTime = lastMessageTime,
            count = count,
            withMembers = true,
            unReadType = channelUnreadType,
            ascending = false,
            userAttr = channelUserAttr,
            userSetting = channelVisibility,
            listener = object : LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse> {
                override fun onNext(response: LTQueryChannelsByLastMsgTimeResponse) {
                    preventLeakOnResponseListener.onResult(response)
                }

                // Completion carries no data here either, so only onNext and onError reach the
                // wrapper.
                override fun onComplete() {
                }

                override fun onError(errorInfo: LTErrorInfo) {
                    preventLeakOnResponseListener.onError(errorInfo)
                }
            }
        )

        logTelemetryEvent(eventName)
    }

    /**
     * First queryMessage overload: reads messages from channelId around the mark timestamp markTS,
     * with afterN passed as the count. Because channelId has a default, a caller who omits it must
     * name the later arguments, e.g. queryMessage(id, markTS = 5L, afterN = 20).
     */
    suspend fun queryMessage(
        userId: String,
        channelId: String? = null,
        markTS: Long,
        afterN: Int,
    ) =
        suspendCancellableCoroutine<LTQueryMessageResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryMessage.eventName
            val messageHelper = getMessageHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                "queryMessage"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                QueryMessageByMarkTsErrorConverter(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.queryMessage()")
            // The two trailing arguments are passed as null. The same two nulls appear in the
            // message-id overload further down.
            messageHelper.queryMessage(
                transId,
                channelId,
                markTS,
                afterN,
                null,
                null,
                object : LTCallbackResultListener<LTQueryMessageResponse> {
                    override fun onResult(response: LTQueryMessageResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Fetches read counts for the listed messages. The transaction id is created inline at the
     * call, as in broadcastMessages.
     */
    suspend fun queryMessageReadCountInfo(userId: String, messageIds: List<String>) =
        suspendCancellableCoroutine<LTQueryMessageReadCountResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryMessageReadCount.eventName
            val messageHelper = getMessageHelper(userId)

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                LTMessageHelper::queryMessageReadCount.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                MessageReadCountErrorConverter(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.queryMessageReadCount()")
            messageHelper.queryMessageReadCount(
                Utils.createTransId(),
                messageIds,
                object : LTCallbackResultListener<LTQueryMessageReadCountResponse> {
                    override fun onResult(response: LTQueryMessageReadCountResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Queries scheduled messages in channelId from timestamp, up to count. An empty channelId
     * makes check throw IllegalStateException before any helper lookup, SDK call or telemetry.
     */
    suspend fun queryScheduleMessage(
        userId: String,
        channelId: String,
        timestamp: Long,
        count: Int
    ) = suspendCancellableCoroutine<LTQueryMessageResponse> { cont ->
        check(channelId.isNotEmpty()) { "channelId is missing" }
        val eventName = PartnerTrackEventName.QueryScheduleMessage.eventName
        val messageHelper = getMessageHelper(userId)

        val transId = Utils.createTransId()

        val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
            messageHelper::class.java,
            LTMessageHelper::queryScheduleMessage.name
        )
        val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
            partnerMethodName,
            cont,
            ScheduleMessageErrorConverter(partnerMethodName)
        )
        TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.queryScheduleMessage()")
        // A null markMsgID anchors the query on the timestamp alone, within the channel.
        messageHelper.queryScheduleMessage(
            transId,
            channelId,
            null,
            timestamp,
            count,
            object : LTCallbackResultListener<LTQueryMessageResponse> {
                override fun onResult(response: LTQueryMessageResponse) {
                    preventLeakOnResponseListener.onResult(response)
                }

                override fun onError(errorInfo: LTErrorInfo) {
                    preventLeakOnResponseListener.onError(errorInfo)
                }
            }
        )

        logTelemetryEvent(eventName)
    }

    /**
     * Fetches profiles for queryUserId. brandId, which may be null, is forwarded as is.
     */
    suspend fun queryUserProfile(userId: String, queryUserId: List<String>, brandId: String?) =
        suspendCancellableCoroutine<LTQueryUserProfileResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryUserProfile.eventName
            val userHelper = getUserHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                userHelper::class.java,
                LTUserHelper::queryUserProfile.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                UserProfileErrorConverter(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().userHelper.queryUserProfile()")
            // toSet removes repeated ids, so ["a", "a", "b"] is sent as {a, b}. The argument after
            // the set is fixed to null.
            userHelper.queryUserProfile(
                transId,
                queryUserId.toSet(),
                null,
                brandId,
                object : LTCallbackResultListener<LTQueryUserProfileResponse> {
                    override fun onResult(response: LTQueryUserProfileResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Queries the caller's unread channels. The method name suggests a count, but it returns the
     * SDK's unread-channels response.
     */
    suspend fun queryUserUnreadCount(userId: String) =
        suspendCancellableCoroutine<LTQueryUnreadChannelsResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryUnreadChannels.eventName
            val channelHelper = getChannelHelper(userId)

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::queryUnreadChannels.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                UserUnreadCountErrorConverter(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.queryUnreadChannels()")
            channelHelper.queryUnreadChannels(
                Utils.createTransId(),
                object : LTCallbackResultListener<LTQueryUnreadChannelsResponse> {
                    override fun onResult(response: LTQueryUnreadChannelsResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Recalls the given messages through the observer-style listener. Each onNext is forwarded as
     * a result, and completion is ignored, as in queryChannelInfo.
     */
    suspend fun recallMessage(userId: String, messageIds: List<String>) =
        suspendCancellableCoroutine<LTRecallMessagesResponse> { cont ->
            val eventName = PartnerTrackEventName.RecallMessage.eventName
            val messageHelper = getMessageHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                "recallMessage"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                RecallMessageErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().userHelper.recallMessage()")
            // The call passes the boolean true together with the transaction id and message ids.
            messageHelper.recallMessage(
                transId,
                messageIds,
                true,
                object : LTCallbackObserverListener<LTRecallMessagesResponse> {
                    override fun onNext(response: LTRecallMessagesResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    // Completion carries no data, so nothing is forwarded.
                    override fun onComplete() {
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Sends a custom message to one channel in one request. msgCategory defaults to null when the
     * caller gives none.
     */
    suspend fun sendCustomMessageWithAttr(
        userId: String,
        channelId: String,
        channelType: LTChannelType,
        notifyContent: String,
        msgContent: String,
        msgCategory: String? = null,
        attribute: Long,
    ) = suspendCancellableCoroutine<LTSendMessageResponse> { cont ->
        val eventName = PartnerTrackEventName.SendMessage.eventName
        val messageHelper = getMessageHelper(userId)

        val transId = Utils.createTransId()
        // The custom message carries msgContent as extInfo, and attribute is sent as its customize
        // bits. notifyContent is sent as its msgContent, the text shown for the message.
        val juikerMessage = LTCustomMessage.builder()
            .transID(transId)
            .chID(channelId)
            .chType(channelType)
            .msgContent(notifyContent)
            .extInfo(msgContent)
            .msgCategory(msgCategory)
            .customizeBits(attribute)
            .build()

        // Uses the same "sendMessage" label as sendTextMessage, so errors from the two methods
        // share a method name and differ only by their mappers.
        val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
            messageHelper::class.java,
            "sendMessage"
        )
        val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
            partnerMethodName,
            cont,
            SendCustomMessageWithAttrErrorMapper(partnerMethodName)
        )
        TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.sendMessage()")
        messageHelper.sendMessage(
            juikerMessage,
            object : LTCallbackResultListener<LTSendMessageResponse> {
                override fun onResult(response: LTSendMessageResponse) {
                    preventLeakOnResponseListener.onResult(response)
                }

                override fun onError(errorInfo: LTErrorInfo) {
                    preventLeakOnResponseListener.onError(errorInfo)
                }
            }
        )

        logTelemetryEvent(eventName)
    }

    /**
     * Posts a feeling of the given type on messageId. The response type is the feeling query
     * response, which is what the postMessageFeeling extension reports back.
     */
    suspend fun sendPostMsgFeelingWithMsgID(userId: String, messageId: String, type: LTMessageFeelingType) =
        suspendCancellableCoroutine<LTQueryMessageFeelingResponse> { cont ->
            val eventName = PartnerTrackEventName.PostMessageFeeling.eventName
            val messageHelper = getMessageHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                LTMessageHelper::postMessageFeeling.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                SendPostMsgFeelingErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.postMessageFeeling()")
            messageHelper.postMessageFeeling(
                transID = transId,
                msgID = messageId,
                feelingType = type,
                listener = object : LTCallbackResultListener<LTQueryMessageFeelingResponse> {
                    override fun onResult(response: LTQueryMessageFeelingResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Schedules the messages for channelId at timeToSend. Like broadcastMessages, it builds each
     * message from its payload JSON with its own transaction id, plus one more id for the request.
     */
    suspend fun sendScheduleMessages(
        userId: String,
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>,
    ) = suspendCancellableCoroutine<LTScheduledMessageResponse> { cont ->
        val eventName = PartnerTrackEventName.ScheduledMessage.eventName
        val messageHelper = getMessageHelper(userId)
        // The messages carry no channel. The target is given to the call as a one-element list.
        val juikerMessages = messages.map { message ->
            LTTextMessage.builder().transID(Utils.createTransId()).msgContent(message.toPayloadJson()).build()
        }
        val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
            messageHelper::class.java,
            LTMessageHelper::scheduledMessage.name
        )
        val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
            partnerMethodName,
            cont,
            SendScheduleMessagesErrorMapper(partnerMethodName)
        )
        TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.scheduledMessage()")
        // listOf(channelId) wraps the single target, because scheduledMessage takes a channel list
        // the way broadcastMessage does.
        messageHelper.scheduledMessage(
            Utils.createTransId(),
            juikerMessages,
            listOf(channelId),
            timeToSend,
            object : LTCallbackResultListener<LTScheduledMessageResponse> {
                override fun onResult(response: LTScheduledMessageResponse) {
                    preventLeakOnResponseListener.onResult(response)
                }

                override fun onError(errorInfo: LTErrorInfo) {
                    preventLeakOnResponseListener.onError(errorInfo)
                }
            }
        )

        logTelemetryEvent(eventName)
    }

    /**
     * Sends one text message under a transaction id chosen by the caller. Unlike the other
     * methods, it first uses sentTransIdSet so that a repeated transactionId is not sent a second
     * time while an earlier send with it succeeded or is still pending.
     */
    suspend fun sendTextMessage(
        userId: String,
        transactionId: String,
        channelId: String,
        channelType: LTChannelType,
        messagePayload: String
    ) = suspendCancellableCoroutine<LTSendMessageResponse> { cont ->
        if (sentTransIdSet.contains(transactionId).not()) {
            // The id is recorded before the request is made, so a second call with the same id
            // that arrives while the first is still in flight takes the skip branch.
            sentTransIdSet.add(transactionId)
            TDSLog.d(TAG, "sentTransIdSet added new record, and result is $sentTransIdSet")
            // Trims the guard right after the add, so the set never holds more than 101 ids after
            // a send returns from this step.
            clearTransIdSetIfNeeded()

            // If the SendMessage throttle check with 200 does not pass, the calling thread blocks
            // for 200 ms before sending. This spaces out bursts of text sends, and it blocks the
            // thread rather than suspending.
            if (ThrottleUtils.isPassThrottle(ThrottleUtils.Action.SendMessage, 200).not()) {
                Thread.sleep(200L)
            }

            val messageHelper = getMessageHelper(userId)
            val eventName = PartnerTrackEventName.SendMessage.eventName
            // Unlike broadcastMessages, the caller's transactionId becomes the message's own
            // transaction id, and the channel and type are set on the message itself.
            val juikerMessage = LTTextMessage.builder()
                .transID(transactionId)
                .chID(channelId)
                .chType(channelType)
                .msgContent(messagePayload)
                .build()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                "sendMessage"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                SendTextMessageErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.sendMessage()")
            messageHelper.sendMessage(
                juikerMessage,
                object : LTCallbackResultListener<LTSendMessageResponse> {
                    // On failure the id is removed from the guard before the error is forwarded,
                    // so a retry with the same transactionId is sent again and is not skipped.
                    override fun onError(errorInfo: LTErrorInfo) {
                        TDSLog.d(TAG, "failed to sendMessage() and remove the record in sentTransIdSet and result is $sentTransIdSet")
                        sentTransIdSet.remove(transactionId)
                        preventLeakOnResponseListener.onError(errorInfo)
                    }

                    override fun onResult(response: LTSendMessageResponse) {
                        // On success the id stays in the guard, so later calls with it are skipped
                        // until it is trimmed out as one of the oldest.
                        preventLeakOnResponseListener.onResult(response)
                    }
                }
            )

            logTelemetryEvent(eventName)
        } else {
            // A repeated transactionId makes no request, gets no telemetry and does not call the
            // wrapper. Only this warning is logged.
            TDSLog.w(TAG, "skip to call sendTextMessage() with the same transactionId($transactionId) because it already sent before")
        }
    }

    /**
     * Sets the caller's tags and memo on channelId. memo may be null and is forwarded as is.
     */
    suspend fun setChannelUserAttr(userId: String, channelId: String, tags: Int, memo: String?) =
        suspendCancellableCoroutine<LTChannelPreferenceResponse> { cont ->
            val eventName = PartnerTrackEventName.SetChannelUserAttr.eventName
            val channelHelper = getChannelHelper(userId)

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                "setChannelUserAttr"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                SetChannelUserAttrErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.setChannelUserAttr()")
            // The transaction id is created after the request log here, which does not change the
            // request.
            val transId = Utils.createTransId()
            channelHelper.setChannelUserAttr(
                transId,
                channelId,
                tags,
                memo,
                object : LTCallbackResultListener<LTChannelPreferenceResponse> {
                    override fun onResult(response: LTChannelPreferenceResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Sends the caller's behavior for channelId. A second debug line under TAG records the channel
     * and behavior before the call.
     */
    suspend fun setChannelUserBehavior(userId: String, channelId: String, behavior: LTUserBehavior) =
        suspendCancellableCoroutine<LTSendUserBehaviorResponse> { cont ->
            val eventName = PartnerTrackEventName.SetChannelUserBehavior.eventName
            val channelHelper = getChannelHelper(userId)

            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::setChannelUserBehavior.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                SetChannelUserBehaviorErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.setChannelUserBehavior()")
            TDSLog.d(TAG, "set UserBehavior: channelId:$channelId, behavior:$behavior")
            channelHelper.setChannelUserBehavior(
                transID = transId,
                chID = channelId,
                userBehavior = behavior,
                listener = object : LTCallbackResultListener<LTSendUserBehaviorResponse> {
                    override fun onResult(response: LTSendUserBehaviorResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Shows or hides channelId for the caller by mapping the flag to an LTUserSetting value.
     */
    suspend fun setChannelUserSetting(userId: String, channelId: String, isVisible: Boolean) =
        suspendCancellableCoroutine<LTChannelPreferenceResponse> { cont ->
            val eventName = PartnerTrackEventName.SetChannelUserSetting.eventName
            val channelHelper = getChannelHelper(userId)

            // true maps to USER_SETTING_SHOW and false to USER_SETTING_HIDDEN. These are the only
            // two values this method sends.
            val userSetting = if (isVisible) {
                LTUserSetting.USER_SETTING_SHOW
            } else {
                LTUserSetting.USER_SETTING_HIDDEN
            }

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                channelHelper::class.java,
                LTChannelHelper::setChannelUserSetting.name
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                SetChannelUserSettingErrorMapper(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().channelHelper.setChannelUserSetting()")
            val transId = Utils.createTransId()
            channelHelper.setChannelUserSetting(
                transID = transId,
                chID = channelId,
                userSetting = userSetting,
                listener = object : LTCallbackResultListener<LTChannelPreferenceResponse> {
                    override fun onResult(response: LTChannelPreferenceResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Second queryMessage overload: fetches a single message by messageId. With two String
     * arguments, a call resolves here, because the other overloads need afterN.
     */
    suspend fun queryMessage(userId: String, messageId: String) =
        suspendCancellableCoroutine<LTQueryMessageResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryMessage.eventName
            val messageHelper = getMessageHelper(userId)
            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                "queryMessage"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                QueryMessageByIdErrorConverter(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.queryMessage()")
            // Only the transaction id and message id are passed, with no channel, count or
            // trailing nulls.
            messageHelper.queryMessage(
                transId,
                messageId,
                object : LTCallbackResultListener<LTQueryMessageResponse> {
                    override fun onResult(response: LTQueryMessageResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }

    /**
     * Queries messages relative to the given message id.
     */
    suspend fun queryMessage(userId: String, channelId: String? = null, messageId: String, afterN: Int) =
        suspendCancellableCoroutine<LTQueryMessageResponse> { cont ->
            val eventName = PartnerTrackEventName.QueryMessage.eventName
            // Third overload: the same shape as the markTS version, but anchored on messageId. The
            // String type of that argument is what tells it apart from the Long markTS overload.
            val messageHelper = getMessageHelper(userId)
            val transId = Utils.createTransId()

            val partnerMethodName = TDSRequestException.getPartnerClassMethodName(
                messageHelper::class.java,
                "queryMessage"
            )
            val preventLeakOnResponseListener = JuikerPreventLeakOnIMResponseListener(
                partnerMethodName,
                cont,
                QueryMessageAfterIdErrorConverter(partnerMethodName)
            )
            TDSLog.d("jk_request", "LTSDK.getIMManager().messageHelper.queryMessage()")
            // Mirrors the markTS call, with messageId in the anchor position, the same afterN, and
            // the same two trailing nulls.
            messageHelper.queryMessage(
                transId,
                channelId,
                messageId,
                afterN,
                null,
                null,
                object : LTCallbackResultListener<LTQueryMessageResponse> {
                    override fun onResult(response: LTQueryMessageResponse) {
                        preventLeakOnResponseListener.onResult(response)
                    }

                    override fun onError(errorInfo: LTErrorInfo) {
                        preventLeakOnResponseListener.onError(errorInfo)
                    }
                }
            )

            logTelemetryEvent(eventName)
        }
}
