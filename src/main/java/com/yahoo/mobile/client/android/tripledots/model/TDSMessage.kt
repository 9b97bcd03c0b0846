/*
 * Models a mutable, parcelable chat message and adds helpers that read and rewrite it. The nested
 * types cover recall status, bad-word hits, validated copies, events and multi-part grouping.
 * Top-level extensions recall a message, count and update feelings, pick the sender to display,
 * and build a reply preview through a ChannelRepository. Others stamp group info on a batch, or
 * serialize the message to a payload or to validation data. Most helpers mutate the receiver in
 * place, so every holder of the same instance sees the change.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syvatix.sdk.im.message.LTRecallStatus
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInMillis
import kotlinx.parcelize.Parcelize

/**
 * MessageContent specification
 *
 * for type == [TDSMessageContentType.TEXT] fill in [TDSMessageContent.text]
 * for type == [TDSMessageContentType.IMAGE] fill in [TDSMessageContent.image], [TDSMessageContent.width] and [TDSMessageContent.height]]
 * for type == [TDSMessageContentType.GIF] fill in [TDSMessageContent.image], [TDSMessageContent.width] and [TDSMessageContent.height]
 * for type == [TDSMessageContentType.VIDEO] fill in [TDSMessageContent.video] and [TDSMessageContent.duration], [TDSMessageContent.width] and [TDSMessageContent.height]] are optional
 * for type == [TDSMessageContentType.LOCATION] fill in [TDSMessageContent.location]
 */
@Parcelize
data class TDSMessage(
    var channelId: String? = null,
    var content: TDSMessageContent? = null,
    var type: String? = null,
    var device: String? = null,
    var version: String? = null,
    var sender: String? = null,
    var sendTime: Long? = null,
    /**
     * actual send time
     */
    var timeToSend: Long? = null,

    var messageId: String? = null,
    var transId: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var recallStatus: RecallStatus? = null,
    var badword: Badword? = null,
    var validatedMessage: ValidatedMessage? = null,
    // MSS specific
    var replyMsgId: String? = null,
    var feelings: Map<String, Int>? = null,
    var myFeeling: String? = null,
    var event: Event? = null,
    // gifSticker
    var linkedChannelId: String? = null,
    var linkedMsgId: String? = null,
    // group
    var group: Group? = null,
    var displaySender: String? = null,
    // RPM
    var isSentByMe: Boolean = false,
    // RPM: flag for the scheduled message
    var isScheduledMessage: Boolean = false,
    // RPM: receiver of the message
    var receiver: String? = null,
    var readCount: Int = -1,
    var unReadCount: Int = -1,
    var totalReadCount: Int = -1, // total read by everyone
    var isReadOnly: Boolean = false,
    var property: String? = null,
    var isLegacy: Boolean = false,
    var internalId: String? = null,
    var isSubGroupMessage: Boolean = false
) : Parcelable {

    /**
     * Lists the matched bad words alongside both the masked text and the unmasked text of the
     * message.
     */
    @Parcelize
    data class Badword(
        val hitBadWords: List<String>,
        val maskedMessage: String?,
        val message: String?
    ) : Parcelable

    @Parcelize
    data class ValidatedMessage(
        val channelId: String? = null,
        val type: String? = null,
        var content: TDSMessageContent? = null
    ) : Parcelable

    /**
     * Gson reads recall time and recaller from the snake_case keys recall_time and recall_by.
     * recall() builds a default instance when none is supplied.
     */
    @Parcelize
    data class RecallStatus(
        var silentMode: Boolean? = null,
        @SerializedName("recall_time")
        var recallTime: Long? = null,
        @SerializedName("recall_by")
        var recallBy: String? = null
    ) : Parcelable

    @Parcelize
    data class Event(
        var type: EventType?,
        var id: String?
    ) : Parcelable

    /**
     * The SerializedName lets Gson map the JSON string "lottery" to LOTTERY. The value property
     * carries the same string for code that does not go through Gson.
     */
    enum class EventType(val value: String) {
        @SerializedName("lottery")
        LOTTERY("lottery")
    }

    /**
     * Marks one part of a multi-part send. key is shared by the whole batch, index is 1-based and
     * total is the batch size. withGroupIdIfNeeded fills it in.
     */
    @Parcelize
    data class Group(
        var key: String? = null,
        var index: Int? = null,
        var total: Int? = null
    ) : Parcelable

    /**
     * Reads content into a local first so the mutable property can be null-checked once. Returns
     * null when there is no content. Otherwise it delegates to the content's displayText together
     * with isSentByMe.
     */
    fun getDisplayText(displaySenderTitle: String? = null): String? {
        val content = content
        return content?.run {
            this.displayText(isSentByMe, displaySenderTitle)
        }
    }

    /**
     * @param isUpdatedByMe if this Feeling is updated by me
     * @param myFeeling sticker code for this update, only stored if isUpdatedByMe == true
     */
    fun updateFeeling(isUpdatedByMe: Boolean, myFeeling: String?, feelings: Map<String, Int>) {
        // Both branches replace the counts. Only an update made by me writes myFeeling, so another
        // user's reaction leaves my own sticker as it was.
        if (isUpdatedByMe) {
            this.myFeeling = myFeeling
            this.feelings = feelings
        } else {
            this.feelings = feelings
        }
    }
}

/**
 * Returns null when the message replies to nothing. Inside runCatching, a missing message (the !!
 * throws), a failed nickname lookup or a failing requireRegisterId all turn into null rather than
 * an exception. isReplyToMe compares the quoted message's sender with the registered user id.
 */
suspend fun TDSMessage.createBubbleReplySpec(repository: ChannelRepository): ReplyMessageViewUiSpec? {
    val replyId = replyMsgId ?: return null
    return runCatching {
        val message = repository.getMessage(replyId)!!
        val nickname = repository.getNickname(message).orEmpty()
        ReplyMessageViewUiSpec(
            replyMessage = message,
            nickname = nickname,
            isReplyToMe = message.sender == UserProfileRegistry.requireRegisterId()
        )
    }.getOrNull()
}

/**
 * Auto Q&A answers are attributed to qnaOwner, and other Q&A types to the sender. Auto messages
 * are attributed to owner, and every other content type to sender.
 */
fun TDSMessage.generateDisplaySenderOrNull(): String? {
    return when (val messageContent = content) {
        is TDSMessageContentAutoQna -> {
            if (messageContent.qnaType == TDSMessageContentAutoQna.Type.ANSWER.value) {
                messageContent.qnaOwner
            } else {
                sender
            }
        }
        is TDSMessageContentAutoMsg -> {
            messageContent.owner
        }
        else -> sender
    }
}

/**
 * Being reified lets T be checked at runtime. Throws IllegalStateException when content is null or
 * of a different type; the OrNull variant returns null in both cases.
 */
inline fun <reified T : TDSMessageContent> TDSMessage.getCastedContent(): T {
    return when (val message = content) {
        null -> error("Casting content error")
        is T -> message
        else -> error("Casting content error")
    }
}

inline fun <reified T : TDSMessageContent> TDSMessage.getCastedContentOrNull(): T? {
    return content as? T
}

/**
 * Returns true as soon as recallBy equals some admin's userId. A null admin list gives false.
 */
fun TDSMessage.isRecalledByAdmin(admins: List<TDSChannel.Member>?): Boolean {
    val recallBy = recallStatus?.recallBy
    admins?.forEach {
        if (recallBy == it.userId) {
            return true
        }
    }
    return false
}

fun TDSMessage.isRecalledByBot(): Boolean {
    // matches needs the whole recallBy string to fit the logbot pattern. A missing recall status
    // or recaller gives false.
    return recallStatus?.recallBy?.matches("^yahoo-(.*?)-logbot".toRegex()) ?: false
}

/**
 * Requires both the store property and an order-type content.
 */
fun TDSMessage.isStoreOrderMessage() =
    property == ConfigProvider.TW_STORE.papiProperty &&
    content?.messageType == TDSMessageType.ORDER

/**
 * True for any order message unless the configured provider is TW_SUPER_APP.
 */
fun TDSMessage.isSuperContainOrderMessage() =
    TDSEnvironment.configProvider != ConfigProvider.TW_SUPER_APP &&
    content?.messageType == TDSMessageType.ORDER

/**
 * Rewrites the message in place into a system "message recalled" notice, so the original content
 * is dropped. With no status given, it records silentMode false, the current time and the sender
 * as the recaller.
 */
fun TDSMessage.recall(recallStatus: TDSMessage.RecallStatus?) {
    type = TDSMessageType.SYSTEM.value
    content = TDSMessageContentSystem(TDSMessageContentSystem.Action.MESSAGE_RECALLED.value)
    this.recallStatus = recallStatus ?: TDSMessage.RecallStatus(
        false,
        now(),
        sender
    )
}

fun TDSMessage.toPayloadJson(): String {
    // Builds a new converter on every call.
    return JuikerPayloadConverter().toPayload(this).jsonString
}

fun LTRecallStatus.toRecallStatus() =
    TDSMessage.RecallStatus(
        silentMode = isSilentMode,
        recallTime = recallTime,
        recallBy = recallBy
    )

/**
 * For image content, replace content with a dummy one to keep the payload small
 * for validation.
 */
fun TDSMessage.toScheduledMessageValidationData(): TDSMessage {
    // For image content it returns a shallow data-class copy with the image swapped, leaving the
    // receiver untouched. Every other content type returns the same instance rather than a copy.
    return when (content) {
        is TDSMessageContentImage -> {
            copy(
                content = dummyImageContent()
            )
        }
        else -> this
    }
}

/**
 * Builds an original, an HD and a thumbnail variant with fixed sizes and URLs, so every validation
 * payload carries the same image.
 */
private fun dummyImageContent(): TDSMessageContentImage {
    val oriImage = TDSImage(
        width = 960,
        height = 1280,
        url = "https://images.example/placeholder/dummy.jpg",
        rule = null
    )
    val hdImage = TDSImage(
        width = 960,
        height = 1280,
        url = "https://images.example/resize/origin/dummy.jpg",
        rule = "origin"
    )
    val thumbImage = TDSImage(
        width = 400,
        height = 300,
        url = "https://images.example/resize/resize05/dummy.jpg",
        rule = "resize05"
    )
    return TDSMessageContentImage(hdImage, thumbImage, oriImage, "123")
}

/**
 * Works on a nullable receiver. A null message or null feelings gives 0, and otherwise it sums all
 * counts: {a=2, b=3} gives 5.
 */
fun TDSMessage?.totalFeelingCount(): Int {
    return this?.let { message ->
        message.feelings?.values?.sum()
    } ?: 0
}

/**
 * 為了支援單則多段，當發送的payload有多則並且需要被群組化時，將group添加上。
 * [timeToSend]：要發送的時間，會被使用在識別哪些payload屬於同一批次的標記
 */
fun List<TDSMessage>.withGroupIdIfNeeded(timeToSend: Long): List<TDSMessage> {
    return when {
        // An empty or single-element list is returned unchanged, with no group info set.
        size <= 1 -> this
        else -> {
            // Every message in the batch gets the same key, formatted from timeToSend, which is
            // what ties the parts together.
            val millisecondTimestamp = timeToSend.parseEpochTimeInMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            // apply mutates the original messages, so the returned list holds the same objects.
            // For three messages the indices are 1, 2 and 3, each with total 3.
            mapIndexed { index, message ->
                message.apply {
                    val groupInfo = TDSMessage.Group(
                        key = millisecondTimestamp,
                        index = index + 1,
                        total = this@withGroupIdIfNeeded.size
                    ).also {
                        TDSLog.d("TDSMessage", "group info of the message: $it")
                    }
                    group = groupInfo
                }
            }
        }
    }
}
