package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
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
     * hitBadWords is non-null, so the payload must always carry the list.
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
     * The snake_case JSON keys recall_time and recall_by map to these camelCase fields.
     */
    @Parcelize
    data class RecallStatus(
        var silentMode: Boolean? = null,
        @SerializedName("recall_time")
        var recallTime: Long? = null,
        @SerializedName("recall_by")
        var recallBy: String? = null
    ) : Parcelable

    /**
     * Both fields may be null, including when the JSON type is not a known EventType.
     */
    @Parcelize
    data class Event(
        var type: EventType?,
        var id: String?
    ) : Parcelable

    enum class EventType(val value: String) {
        /**
         * Gson reads the JSON value "lottery" into LOTTERY through this name. Any other value
         * leaves the field null.
         */
        @SerializedName("lottery")
        LOTTERY("lottery")
    }

    @Parcelize
    data class Group(
        var key: String? = null,
        var index: Int? = null,
        var total: Int? = null
    ) : Parcelable

    fun getDisplayText(displaySenderTitle: String? = null): String? {
        // Copying the mutable property into a local keeps one consistent read for the null check
        // and the call. A null content makes the result null.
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
        // Only an update made by me replaces myFeeling, so another user's reaction never clears my
        // own choice. The feelings map is replaced in both branches, not merged.
        if (isUpdatedByMe) {
            this.myFeeling = myFeeling
            this.feelings = feelings
        } else {
            this.feelings = feelings
        }
    }
}
