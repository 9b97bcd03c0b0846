/*
 * Adds message operations to LTMessageHelper: marking everything read, posting a feeling on a
 * message, and queries for message history, feeling counts, feeling users, read counts and
 * scheduled messages. Each function does its work inside flatMap on checkIMManger(), so nothing is
 * built or sent until that emits an LTIMManager. The function then fills a parameter map and
 * passes it to sendQuery, or to sendMessagePacket, together with the caller's transID and
 * listener. Every sendQuery call here passes 10L and 0. Results reach the caller only through the
 * listener, and a rejected input calls onError with DATA_ERROR instead of sending.
 */
package com.syvatix.sdk.im.special.extensions

import android.annotation.SuppressLint
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.syvatix.sdk.im.LTIMManager
import com.syvatix.sdk.im.message.LTMarkReadResponse
import com.syvatix.sdk.im.message.LTMessageHelper
import com.syvatix.sdk.im.queries.LTQueryMessageReadCountResponse
import com.syvatix.sdk.im.queries.LTQueryMessageResponse
import com.syvatix.sdk.im.special.LTMessageFeelingType
import com.syvatix.sdk.im.special.LTQueryMessageFeelingResponse
import com.syvatix.sdk.im.special.LTQueryMessageFeelingUsersResponse
import com.syvatix.sdk.im.special.LTReadCountMode
import com.syvatix.sdk.im.special.MarkReadRequestKT
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import io.reactivex.Observable
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.packet.Message

/**
 * Sends a mark_read_all message packet whose MarkReadRequestKT builder carries only transID, and
 * passes the listener straight to sendMessagePacket.
 */
fun LTMessageHelper.markReadAll(
    @NonNull transID: String,
    @Nullable listener: LTCallbackResultListener<LTMarkReadResponse>?
){
    val mra = MarkReadRequestKT.Builder()
    mra.transID=transID

    // Observable.just(true) only gives flatMap the Observable it must return; the packet has
    // already been sent inside the lambda.
    checkIMManger().flatMap { im: LTIMManager ->
        im.sendMessagePacket(Message.Type.mark_read_all, mra, listener)
        Observable.just(true)
    }.subscribe()
}
fun LTMessageHelper.postMessageFeeling(
    @NonNull transID: String,
    @NonNull msgID: String,
    @NonNull feelingType: LTMessageFeelingType,
    @Nullable listener: LTCallbackResultListener<LTQueryMessageFeelingResponse>?
) {
    checkIMManger().flatMap { im: LTIMManager ->
        if (msgID.isEmpty() || feelingType == LTMessageFeelingType.FEELING_Type_ALL) {
            listener?.onError(LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, "Format error!(msgID or feelingType is empty)"))
        } else {

            val param: HashMap<String, Any?>? = HashMap()
            param!!["msgID"] = msgID
            // FEELING_Type_NONE still puts a "type" key in the map, but with a null value, while
            // every other type sends its value.
            if (feelingType == LTMessageFeelingType.FEELING_Type_NONE) {
                param["type"] = null
            } else {
                param["type"] = feelingType.value
            }
            im.sendQuery(IQ.Type.set, "post_message_feeling", transID, param, 10L, 0, listener)
        }
        Observable.just(true)
    }.subscribe()

}
/**
 * Queries messages relative to markMsgID. afterN is always sent, and each optional string is added
 * only when it is neither null nor empty, so passing "" is the same as passing null.
 */
fun LTMessageHelper.queryMessage(
    @NonNull transID: String,
    @Nullable chID: String?,
    @Nullable markMsgID: String?,
    afterN: Int,
    @Nullable msgCategory: String?,
    @Nullable groupID: String?,
    @Nullable listener: LTCallbackResultListener<LTQueryMessageResponse>?
) {
    checkIMManger().flatMap { im: LTIMManager ->
        val params: MutableMap<String, Any> = hashMapOf()
        params["afterN"] = afterN
        if (!chID.isNullOrEmpty()) {
            params["chID"] = chID
        }
        if (!groupID.isNullOrEmpty()) {
            params["groupID"] = groupID
        }
        if (!msgCategory.isNullOrEmpty()) {
            params["msgCategory"] = msgCategory
        }
        if (!markMsgID.isNullOrEmpty()) {
            params["markMsgID"] = markMsgID
        }
        // hashMapOf returns a HashMap, so this cast to HashMap holds for the map built above.
        im.sendQuery(
            IQ.Type.get,
            "juiker:iq:queryMessage",
            transID,
            params as HashMap<String, Any>?,
            10L,
            0,
            listener
        )
        Observable.just(true)
    }.subscribe()
}
fun LTMessageHelper.queryMessageFeelingCount(
    @NonNull transID: String,
    @NonNull msgIDs: List<String>,
    @Nullable listener: LTCallbackResultListener<LTQueryMessageFeelingResponse>?
) {

    checkIMManger().flatMap { im: LTIMManager ->
        if (msgIDs.isEmpty() || msgIDs.size > 10) {
            if (listener != null) {
                listener.onError(LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, "Format error!(msgIDs is empty or msgIDs size is over 10)"))
            }
        } else {
            val param = hashMapOf<String, Any?>()
            param["msgIDs"] = msgIDs
            im.sendQuery(
                IQ.Type.get,
                "query_message_feeling_counts",
                transID,
                param as HashMap<String, Any>?,
                10L,
                0,
                listener
            )
        }
        Observable.just(true)
    }.subscribe()
}
fun LTMessageHelper.queryMessageFeelingUsers(
    @NonNull transID: String,
    @NonNull msgID: String,
    feelingType: LTMessageFeelingType,
    count: Int,
    lastSendTime: Long,
    @Nullable listener: LTCallbackResultListener<LTQueryMessageFeelingUsersResponse>?
) {
    checkIMManger().flatMap { im: LTIMManager ->
        if (feelingType == LTMessageFeelingType.FEELING_Type_NONE || count > 30) {
            if (count > 30) {
                listener?.onError(LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, "Format error!(Less than 30 count at once)"))
            } else {
                listener?.onError(LTErrorInfo(LTErrorInfo.ErrorCode.DATA_ERROR, "Format error!(Wrong Feeling Type)"))
            }
        } else {
            val param: HashMap<String, Any?>? = HashMap()
            param!!["msgID"] = msgID
            // A count below 1 falls back to 10, so count 0 or -5 sends 10, while count 30 is sent
            // as 30.
            param["count"] = if (count < 1) 10 else count
            param["lastSendTime"] = lastSendTime
            // For FEELING_Type_ALL the "type" key is left out, so the query is not narrowed to one
            // feeling type.
            if (feelingType != LTMessageFeelingType.FEELING_Type_ALL) {
                param["type"] = feelingType.value
            }
            im.sendQuery(IQ.Type.get, "query_message_feeling_users", transID, param, 10L, 0, listener)
        }

        Observable.just(true)
    }.subscribe()

}

@SuppressLint("CheckResult")
fun LTMessageHelper.queryMessageReadCount(
    @NonNull transID: String,
    @NonNull msgIDs: List<String>,
    readCountMode: LTReadCountMode,
    @Nullable listener: LTCallbackResultListener<LTQueryMessageReadCountResponse>?

) {
    checkIMManger().flatMap { im: LTIMManager ->
        val param: HashMap<String, Any?>? = HashMap()
        LTReadCountMode.READ_MODE.value
        // The value of the caller's readCountMode is sent under the "readOrUnread" key, next to
        // the list of message IDs.
        val readOrUnread = readCountMode.value
        param!!["msgIDs"] = msgIDs
        param["readOrUnread"] = readOrUnread
        im.sendQuery(IQ.Type.get, "query_message_read_count", transID, param, 10L, 0, listener)

        Observable.just(true)
    }.subscribe()

}

/**
 * Queries scheduled messages. markTS and afterN are always sent, while chID and markMsgID are
 * added only when they are not null or empty.
 */
fun LTMessageHelper.queryScheduleMessage(
    @NonNull transID: String,
    @Nullable chID: String?,
    @Nullable markMsgID: String?,
    markTS: Long,
    afterN: Int,
    @Nullable listener: LTCallbackResultListener<LTQueryMessageResponse>?
) {
    checkIMManger().flatMap { im: LTIMManager ->
        val param = hashMapOf<String, Any?>()
        param["markTS"] = markTS
        param["afterN"] = afterN
        if (!chID.isNullOrEmpty()) {
            param["chID"] = chID
        }
        if (!markMsgID.isNullOrEmpty()) {
            param["markMsgID"] = markMsgID
        }
        im.sendQuery(
            IQ.Type.get,
            "query_scheduled_messages",
            transID,
            param as HashMap<String, Any>?,
            10L,
            0,
            listener
        )
        Observable.just(true)
    }.subscribe()
}

/**
 * This overload positions the query by the markTS timestamp instead of markMsgID. It sends the
 * same command with the same optional keys as the markMsgID version.
 */
fun LTMessageHelper.queryMessage(
    @NonNull transID: String,
    @Nullable chID: String?,
    markTS: Long,
    afterN: Int,
    @Nullable msgCategory: String?,
    @Nullable groupID: String?,
    listener: LTCallbackResultListener<LTQueryMessageResponse>?
) {
    checkIMManger().flatMap { im: LTIMManager ->
        val params: MutableMap<String, Any> = hashMapOf()
        params["markTS"] = markTS
        params["afterN"] = afterN
        if (!chID.isNullOrEmpty()) {
            params["chID"] = chID
        }
        if (!groupID.isNullOrEmpty()) {
            params["groupID"] = groupID
        }
        if (!msgCategory.isNullOrEmpty()) {
            params["msgCategory"] = msgCategory
        }
        im.sendQuery(
            IQ.Type.get,
            "juiker:iq:queryMessage",
            transID,
            params as HashMap<String, Any>?,
            10L,
            0,
            listener
        )
        Observable.just(true)
    }.subscribe()
}
