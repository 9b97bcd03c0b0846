/*
 * Holds a parcelable system-message payload: an action string plus optional receivers, content,
 * channel details, user id and announcements. isValid needs only a non-null action. displayText
 * first filters by receiver list against the current user's registerId, then returns content only
 * for actions that shouldDisplayInChannel accepts, otherwise an empty string.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentSystem(var action: String? = null,
                                   var receivers: List<String>? = null,
                                   var content: String? = null,
                                   var channel: Channel? = null,
                                   var userId:String? = null,
                                   var announcements: List<Announcement>? = null,

                                   ) : TDSMessageContent() {

    @Parcelize
    data class Channel(var subject: String?,
                       var endTs: String?,
                       var imageUrl: String?
    ) : Parcelable

    /**
     * Values are the wire strings compared with action; action stays a raw String, so unknown
     * strings are kept but match nothing.
     */
    enum class Action(val value: String) {
        ANNOUNCE_DELETE_CHANNEL("announceDeleteChannel"),
        DELETE_CHANNEL("deleteChannel"),
        UPDATE_CHANNEL("updateChannel"),
        MESSAGE_RECALLED("messageRecalled"),
        MUTE_CHANNEL_MEMBER("muteChannelMember"),
        UNMUTE_CHANNEL_MEMBER("unmuteChannelMember"),
        ADD_CHANNEL_ANNOUNCEMENT("addChannelAnnouncement"),
        UPDATE_CHANNEL_ANNOUNCEMENT("updateChannelAnnouncement"),
        DELETE_CHANNEL_ANNOUNCEMENT("deleteChannelAnnouncement"),
        UPDATE_EMOJI_COUNT("updateEmojiCount")
    }

    override val version: String get() = "1"

    override val messageType: TDSMessageType get() = TDSMessageType.SYSTEM

    override fun isValid(): Boolean {
        // Only action is checked; all other fields may be null and the content still counts as
        // valid.
        val isValid = action != null
        if (!isValid) {
            TDSLog.e(TAG, "isValid(): $isValid")
        }
        return isValid
    }

    override fun shouldDisplayInChannel(): Boolean {
        // Only these three of the ten Action values display; e.g. "updateEmojiCount" gives false.
        return action == Action.ANNOUNCE_DELETE_CHANNEL.value
                || action == Action.DELETE_CHANNEL.value
                || action == Action.MESSAGE_RECALLED.value
    }

    /**
     * Not written to the parcel, so it is null after unparceling.
     */
    @IgnoredOnParcel
    internal var customData: CustomData? = null

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        // Only shown to the listed receivers when a receiver list is present
        if (receivers?.isNotEmpty() == true) {
            // Local copy lets the mutable property be used as a non-null list.
            val receivers = receivers ?: return ""
            // With no profile loaded, registerId is null and the message is hidden; e.g. receivers
            // ["a"], registerId "b" returns "".
            if (!receivers.contains(TDSEnvironment.currentUserProfile?.registerId)) {
                return ""
            }
        }

        // A null content gives "", as does a hidden action, e.g. "muteChannelMember" with content
        // "x".
        return if (shouldDisplayInChannel()) {
            content ?: ""
        } else ""
    }

    companion object {
        private const val TAG = "TDSMessageContentSystem"
    }

    /**
     * System messages never produce reply metadata.
     */
    override fun createReplyMessageMetaData(): ReplyMessageMetaData? {
        return null
    }
}
