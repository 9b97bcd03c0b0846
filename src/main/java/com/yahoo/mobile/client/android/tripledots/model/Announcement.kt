/*
 * Parcelable announcement model whose fields are all nullable vars defaulting to null. The
 * companion builds a message-type announcement from a TDSMessage and fills only type, title and
 * attributes, leaving id, description, creator, timestamp and icon null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Announcement(
    var id: String? = null,
    var type: String? = null,
    var title: String? = null,
    var description: String? = null,
    var creatorId: String? = null,
    var createdTs: String? = null,
    var attributes: Attributes? = null,
    var icon: Icon? = null
) : Parcelable {

    companion object {
        /**
         * A null message still yields an announcement: type is "msg", and the attributes carry an
         * empty id and type.
         */
        fun fromMessage(message: TDSMessage?): Announcement {
            val type = Type.MESSAGE.value
            val title = getTitle(message?.content)
            val attributes = Attributes(message?.messageId ?: "", message?.type ?: "")
            return Announcement(
                type = type,
                title = title,
                attributes = attributes
            )
        }
    }

    /**
     * value is the string written into Announcement.type, e.g. "msg" for MESSAGE.
     */
    enum class Type(val value: String) {
        MESSAGE("msg"),
        TEXT("text")
    }

    @Parcelize
    data class Attributes(
        val msgId: String,
        val msgType: String
    ) : Parcelable

    @Parcelize
    data class Icon(
        val id: String,
        val url: String
    ) : Parcelable
}
