package com.syvatix.sdk.im.special.extensions

import android.annotation.SuppressLint
import com.syvatix.sdk.im.LTIMManager
import com.syvatix.sdk.im.channels.LTChannelHelper
import com.syvatix.sdk.im.channels.LTChannelPreferenceResponse
import com.syvatix.sdk.im.channels.LTChannelType
import com.syvatix.sdk.im.channels.LTCreateChannelResponse
import com.syvatix.sdk.im.message.LTMemberModel
import com.syvatix.sdk.im.message.LTMessageSortType
import com.syvatix.sdk.im.special.CreateChannelRequestKT
import com.syvatix.sdk.im.special.LTBitSetType
import com.syvatix.sdk.im.special.LTQueryChannelsByLastMsgTimeResponse
import com.syvatix.sdk.im.special.LTSendUserBehaviorResponse
import com.syvatix.sdk.im.special.LTSetChannelUserPrivilegeResponse
import com.syvatix.sdk.im.special.LTUnReadChannelType
import com.syvatix.sdk.im.special.LTUserBehavior
import com.syvatix.sdk.im.special.LTUserSetting
import com.syvatix.sdk.im.special.SetChannelPreferenceRequestKT
import com.syvatix.sdk.listener.LTCallbackObserverListener
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import io.reactivex.Observable
import org.jivesoftware.smack.packet.IQ

/**
 * Set user's memo of channel with channel ID
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param memo  memo need to set or update
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.setChannelMemo(
    transID: String,
    chID: String,
    memo: String?,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>? = null
) {
    // Nothing runs until subscribe(); checkIMManger() has to emit an IM manager before the
    // preference request is built.
    checkIMManger().flatMap { setChannelMemoLambda(transID, chID, memo, this, listener, it) }
        .subscribe()
}

/**
 * Set user's setting of channel with channel ID
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param userSetting  userSetting need to set or update
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.setChannelUserSetting(
    transID: String,
    chID: String,
    userSetting: LTUserSetting,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>? = null
) {
    checkIMManger().flatMap { setChannelUserSettingLambda(userSetting, listener, transID, chID, this, it) }.subscribe()
}

/**
 * Set user's attr bit of channel with channel ID
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param userAttrBit  set or clear bit for userAttr
 * @param setType  choose bit operate type
 * @param memo  memo need to set or update, default null
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.setChannelUserAttr(
    transID: String,
    chID: String,
    userAttrBit: Int,
    setType: LTBitSetType,
    memo: String? = null,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>? = null
) {
    checkIMManger().flatMap { setChannelUserAttrBitLambda(userAttrBit, listener, setType, transID, chID, memo, this, it) }.subscribe()
}

/**
 * Set user's attr value of channel with channel ID
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param userAttr  set value for userAttr
 * @param memo  memo need to set or update, default null
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.setChannelUserAttr(
    transID: String,
    chID: String,
    userAttr: Int,
    memo: String? = null,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>? = null
) {
    checkIMManger().flatMap { setChannelUserAttrValueLambda(userAttr, listener, transID, chID, memo, this, it) }.subscribe()
}

/**
 * Create channel
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param chType  channel type of channel
 * @param subject  subject of channel
 * @param members  members to set for channel
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.createChannel(
    transID: String,
    chID: String,
    chType: LTChannelType,
    subject: String = "",
    members: Set<LTMemberModel>,
    listener: LTCallbackResultListener<LTCreateChannelResponse>? = null
) {
    // Builds the request from the separate arguments; subject defaults to an empty string when
    // none is given.
    val createChannelRequest = CreateChannelRequestKT.Builder()
        .setTransID(transID)
        .setChID(chID)
        .setChType(chType)
        .setSubject(subject)
        .setUserObjects(members)
        .build()
    createChannel(createChannelRequest, listener)
}

/**
 * Query channel list and detail of member of channel by the last message time
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param withMembers choose to include members in response or not
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.queryChannelByLastMsgTime(
    transID: String,
    chID: String,
    withMembers: Boolean,
    listener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>? = null
) {
    // Only chID and withMembers are sent, so this overload looks up a single channel instead of
    // paging by time.
    val filter: HashMap<String, Any> = hashMapOf(
        "chID" to chID,
        "withMembers" to withMembers
    )
    checkIMManger().flatMap { queryChannelsByLastMsgTimeSendLambda(transID, filter, listener, it) }
        .subscribe()
}

/**
 * Query channel list and detail of member of channel by the last message time
 *
 * @param transID  transID of network
 * @param lastMsgTime  lastMsgTime set for query
 * @param chTypes  chTypes of channel
 * @param count  count of channels
 * @param withMembers  withMembers choose to include members IDs in response
 * @param unReadType  unReadType of channel
 * @param ascending  ascending order or descending order
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.queryChannelByLastMsgTime(
    transID: String,
    lastMsgTime: Long,
    chTypes: List<LTChannelType>? = null,
    count: Int?,
    withMembers: Boolean,
    unReadType: LTUnReadChannelType?,
    ascending: Boolean,
    listener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>? = null
) {
    // Null values are removed so only supplied filters reach the request; for example count = null
    // and unReadType = null leave four keys: chType, lastMsgTime, withMembers and ascSort.
    val filter = mapOf(
        "chType" to chTypes,
        "count" to count,
        "lastMsgTime" to lastMsgTime,
        "withMembers" to withMembers,
        "unread" to unReadType?.value,
        "ascSort" to ascending
    ).filterValues { it != null }.filterKeys { null != it }
    checkIMManger().flatMap { queryChannelsByLastMsgTimeDispatchLambda(transID, filter, listener, it) }.subscribe()
}

/**
 * Query channel list and detail of member of channel by the last message time with user
 *
 * @param transID  transID of network
 * @param lastMsgTime  lastMsgTime set for query
 * @param chTypes  chTypes of channel
 * @param count  count of channels
 * @param withMembers  withMembers choose to include members IDs in response
 * @param unReadType  unReadType of channel
 * @param ascending  ascending order or descending order
 * @param userAttr  userAttr filter, ignored when less than 0
 * @param userSetting  userSetting filter, ignored when null or USER_SETTING_ALL
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.queryChannelByLastMsgTime(
    transID: String,
    lastMsgTime: Long,
    chTypes: List<LTChannelType>? = null,
    count: Int?,
    withMembers: Boolean,
    unReadType: LTUnReadChannelType?,
    ascending: Boolean,
    userAttr: Int,
    userSetting: LTUserSetting?,
    listener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>? = null
) {
    // USER_SETTING_ALL drops the userSetting key so the query is not narrowed by setting; a null
    // userSetting takes the first branch and is then removed by filterValues, giving the same map
    // as the else branch.
    val filter = (if (userSetting != LTUserSetting.USER_SETTING_ALL) {
        mapOf(
            "chType" to chTypes,
            "count" to count,
            "lastMsgTime" to lastMsgTime,
            "withMembers" to withMembers,
            "unread" to unReadType?.value,
            "ascSort" to ascending,
            "userAttr" to if (userAttr < 0) null else userAttr,
            "userSetting" to userSetting?.value
        )
    } else {
        mapOf(
            "chType" to chTypes,
            "count" to count,
            "lastMsgTime" to lastMsgTime,
            "withMembers" to withMembers,
            "unread" to unReadType?.value,
            "ascSort" to ascending,
            "userAttr" to if (userAttr < 0) null else userAttr
        )
    }).filterValues { it != null }.filterKeys { null != it }

    checkIMManger().flatMap { queryChannelsByLastMsgTimeRequestLambda(transID, filter, listener, it) }
        .subscribe()
}

/**
 * Query channel list and detail of member of channel sorted by the given sort type
 *
 * @param transID  transID of network
 * @param lastUpdateTime  lastUpdateTime set for query
 * @param chTypes  chTypes of channel
 * @param count  count of channels
 * @param withMembers  withMembers choose to include members IDs in response
 * @param markChID  markChID of channel
 * @param ascending  ascending order or descending order
 * @param sortType  field the channels are sorted by
 * @param listener  callback listener, default null
 */
fun LTChannelHelper.queryChannelByLastMsgTime(
    transID: String,
    lastUpdateTime: Long,
    chTypes: List<LTChannelType>? = null,
    count: Int?,
    withMembers: Boolean,
    markChID: String?,
    sortType: LTMessageSortType,
    ascending: Boolean,
    listener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>? = null
) {
    // Despite the function name, lastUpdateTime is sent under the "lastMsgTime" key, and sortBy
    // decides which field the server orders by; a null markChID is dropped from the map.
    val filter = mapOf(
        "chType" to chTypes,
        "count" to count,
        "lastMsgTime" to lastUpdateTime,
        "withMembers" to withMembers,
        "markChID" to markChID,
        "ascSort" to ascending,
        "sortBy" to sortType.value
    ).filterValues { it != null }.filterKeys { null != it }

    checkIMManger().flatMap { queryChannelsByLastMsgTimeSendLambda(transID, filter, listener, it) }
        .subscribe()
}

/**
 * Set user's behavior of channel with channel ID
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param userBehavior  user behavior of user in the channel
 * @param listener  callback listener, default null
 */
@SuppressLint("CheckResult")
fun LTChannelHelper.setChannelUserBehavior(
    transID: String,
    chID: String,
    userBehavior: LTUserBehavior,
    listener: LTCallbackResultListener<LTSendUserBehaviorResponse>? = null
) {

    // The result of subscribe() is discarded, which is why CheckResult is suppressed above.
    checkIMManger().flatMap { setChannelUserBehaviorLambda(chID, listener, userBehavior, transID, it) }.subscribe()
}

/**
 * Set user's privilege of channel with channel ID
 *
 * @param transID  transID of network
 * @param chID  channel id of channel
 * @param userID  user Id need to set or update
 * @param canSendMsg  whether the user is allowed to send messages
 * @param listener  callback listener, default null
 */
@SuppressLint("CheckResult")
fun LTChannelHelper.setChannelUserPrivilege(
    transID: String,
    chID: String,
    userID: String,
    canSendMsg: Boolean,
    listener: LTCallbackResultListener<LTSetChannelUserPrivilegeResponse>? = null
) {


    checkIMManger().flatMap {
        // An empty chID reports onError and stops here, so no query is sent.
        if (chID.isEmpty()) {
            listener?.onError(LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, "Format error!(Empty chID)"))
            return@flatMap Observable.just(true)
        }

        val filter: HashMap<String, Any> = hashMapOf(
            "transID" to transID,
            "chID" to chID,
            "userID" to userID,
            "canSendMsg" to canSendMsg
        )

        // The server reply is delivered straight to the listener; the Observable only signals that
        // the request was dispatched, not that it succeeded.
        it.sendQuery(
            IQ.Type.set,
            "set_channel_user_priv",
            transID,
            filter,
            60L,
            0,
            listener
        )
        // The flatMap needs an Observable result; the value true carries no outcome.
        Observable.just(true)
    }.subscribe()
}

private fun setChannelMemoLambda(
    transID: String,
    chID: String,
    memo: String?,
    helper: LTChannelHelper,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>?,
    imManager: LTIMManager
): Observable<Boolean> {
    val request = SetChannelPreferenceRequestKT.Builder()
        .setTransID(transID)
        .chID(chID)
    // A null memo leaves the memo field unset, so the server keeps the current memo; an empty
    // string is still sent and takes effect.
    val query = if (memo != null) {
        request.memo(memo).build()
    } else {
        request.build()
    }
    helper.setChannelPreference(query, listener)
    return Observable.just(true)
}

private fun setChannelUserSettingLambda(
    userSetting: LTUserSetting,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>?,
    transID: String,
    chID: String,
    helper: LTChannelHelper,
    imManager: LTIMManager
): Observable<Boolean> {
    // Reporting the error returns early, so no request carrying USER_SETTING_ALL's value is
    // built or sent.
    if (userSetting == LTUserSetting.USER_SETTING_ALL) {
        listener?.onError(
            LTErrorInfo(
                LTErrorInfo.ErrorCode.DATA_ERROR,
                "Not supported format - userSetting can not be set USER_SETTING_ALL or null"
            )
        )
        return Observable.just(true)
    }
    val request = SetChannelPreferenceRequestKT.Builder()
        .setTransID(transID)
        .chID(chID)
        .userSetting(userSetting.value)
        .build()
    helper.setChannelPreference(request, listener)
    return Observable.just(true)
}

private fun setChannelUserAttrBitLambda(
    userAttrBit: Int,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>?,
    setType: LTBitSetType,
    transID: String,
    chID: String,
    memo: String?,
    helper: LTChannelHelper,
    imManager: LTIMManager
): Observable<Boolean> {
    // Only negative bits are rejected here, and no request is sent for them.
    if (userAttrBit <= -1) {
        listener?.onError(
            LTErrorInfo(
                LTErrorInfo.ErrorCode.DATA_ERROR,
                "Not supported format - bit can not be set less than -1"
            )
        )
        return Observable.just(true)
    }
    val request = SetChannelPreferenceRequestKT.Builder()
        .setTransID(transID)
        .chID(chID)
    // A negative bit index is never passed to the builder; it would not name a valid bit position.
    if (userAttrBit > -1) {
        // SET_BIT and CLEAR_BIT go to separate builder fields; any other LTBitSetType leaves the
        // attribute untouched, so only the memo, if any, changes.
        when (setType) {
            LTBitSetType.SET_BIT -> {
                request.setUserAttrBit(userAttrBit)
            }
            LTBitSetType.CLEAR_BIT -> {
                request.setClrUserAttrBit(userAttrBit)
            }
            else -> {
            }
        }
    }
    // As in the memo setter, a null memo is left out so the attribute update does not touch the
    // stored memo.
    val query = if (memo != null) {
        request.memo(memo).build()
    } else {
        request.build()
    }
    helper.setChannelPreference(query, listener)
    return Observable.just(true)
}

private fun setChannelUserAttrValueLambda(
    userAttr: Int,
    listener: LTCallbackResultListener<LTChannelPreferenceResponse>?,
    transID: String,
    chID: String,
    memo: String?,
    helper: LTChannelHelper,
    imManager: LTIMManager
): Observable<Boolean> {
    // A negative userAttr reports an error and is not sent; other values are widened by toLong().
    if (userAttr <= -1) {
        listener?.onError(
            LTErrorInfo(
                LTErrorInfo.ErrorCode.DATA_ERROR,
                "Not supported format - bit can not be set less than -1"
            )
        )
        return Observable.just(true)
    }
    val request = SetChannelPreferenceRequestKT.Builder()
        .setTransID(transID)
        .chID(chID)
        .userAttr(userAttr.toLong())
    val query = if (memo != null) {
        request.memo(memo).build()
    } else {
        request.build()
    }
    helper.setChannelPreference(query, listener)
    return Observable.just(true)
}

private fun setChannelUserBehaviorLambda(
    chID: String,
    listener: LTCallbackResultListener<LTSendUserBehaviorResponse>?,
    userBehavior: LTUserBehavior,
    transID: String,
    imManager: LTIMManager
): Observable<Boolean> {
    // As in setChannelUserPrivilege, an empty chID triggers onError and the query is not sent.
    if (chID.isEmpty()) {
        listener?.onError(LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, "Format error!(Empty chID)"))
        return Observable.just(true)
    }

    val map: HashMap<String, Any> = hashMapOf(
        "transID" to transID,
        "chID" to chID
    )

    // isActive is only added for enter or leave behaviors, where true means ENTER_CHANNEL; other
    // behaviors send just transID and chID.
    when (userBehavior.isInandOutChannelType()) {
        true -> {
            map["isActive"] = userBehavior == LTUserBehavior.ENTER_CHANNEL
        }
        else -> {
        }
    }

    // The listener receives the server reply; this function only reports that the query was sent.
    imManager.sendQuery(
        IQ.Type.set,
        "channel_user_active",
        transID,
        map,
        60L,
        0,
        listener
    )

    return Observable.just(true)
}

private fun queryChannelsByLastMsgTimeSendLambda(
    transID: String,
    data: Map<String, Any?>,
    observerListener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>?,
    imManager: LTIMManager
): Observable<Boolean> {
    // A result listener's single reply is turned into onNext followed by onComplete, so observers
    // see exactly one item; errors go only to onError with no completion.
    imManager.sendQuery(IQ.Type.get,
        "list_channels_by_lastmsgtime",
        transID,
        data,
        60L,
        0,
        object : LTCallbackResultListener<LTQueryChannelsByLastMsgTimeResponse> {
            override fun onError(errorInfo: LTErrorInfo) {
                observerListener?.onError(errorInfo)
            }

            override fun onResult(response: LTQueryChannelsByLastMsgTimeResponse) {
                observerListener?.run {
                    onNext(response)
                    onComplete()
                }
            }
        })
    return Observable.just(true)
}

private fun queryChannelsByLastMsgTimeDispatchLambda(
    transID: String,
    data: Map<String, Any?>,
    observerListener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>?,
    imManager: LTIMManager
): Observable<Boolean> {
    // Same dispatch as the shared send helper, with the same error and completion handling.
    imManager.sendQuery(IQ.Type.get,
        "list_channels_by_lastmsgtime",
        transID,
        data,
        60L,
        0,
        object : LTCallbackResultListener<LTQueryChannelsByLastMsgTimeResponse> {
            override fun onError(errorInfo: LTErrorInfo) {
                observerListener?.onError(errorInfo)
            }

            override fun onResult(response: LTQueryChannelsByLastMsgTimeResponse) {
                observerListener?.run {
                    onNext(response)
                    onComplete()
                }
            }
        })
    return Observable.just(true)
}

private fun queryChannelsByLastMsgTimeRequestLambda(
    transID: String,
    data: Map<String, Any?>,
    observerListener: LTCallbackObserverListener<LTQueryChannelsByLastMsgTimeResponse>?,
    imManager: LTIMManager
): Observable<Boolean> {
    // Same request as the other list_channels_by_lastmsgtime helpers; only the filter map differs
    // between callers.
    imManager.sendQuery(IQ.Type.get,
        "list_channels_by_lastmsgtime",
        transID,
        data,
        60L,
        0,
        object : LTCallbackResultListener<LTQueryChannelsByLastMsgTimeResponse> {
            override fun onError(errorInfo: LTErrorInfo) {
                observerListener?.onError(errorInfo)
            }

            override fun onResult(response: LTQueryChannelsByLastMsgTimeResponse) {
                observerListener?.run {
                    onNext(response)
                    onComplete()
                }
            }
        })
    return Observable.just(true)
}
