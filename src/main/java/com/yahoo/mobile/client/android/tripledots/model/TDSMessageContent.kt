/*
 * Base type for the payload of a chat message. Each subclass supplies its type, version, display
 * text and reply metadata. Validity and channel visibility default to true. createMessage wraps
 * the content in a TDSMessage.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

/**
 * Base class for the content carried by a [TDSMessage].
 */
abstract class TDSMessageContent : Parcelable {
    abstract val messageType: TDSMessageType?

    abstract val version: String

    abstract fun displayText(isSentByMe: Boolean, senderTitle: String?): String

    open fun isValid(): Boolean {
        return true
    }

    open fun shouldDisplayInChannel(): Boolean {
        return true
    }

    internal abstract fun createReplyMessageMetaData(): ReplyMessageMetaData?

    fun createMessage(sender: String? = UserProfileRegistry.currentUserProfile?.registerId): TDSMessage {
        // The arguments are a null first value, this content, the type's value (null when
        // messageType is null), the fixed platform string "android", version and sender. Sender
        // defaults to the current user's registerId, or null when no profile is registered.
        return TDSMessage(
            null,
            this,
            messageType?.value,
            "android",
            version,
            sender
        )
    }
}
