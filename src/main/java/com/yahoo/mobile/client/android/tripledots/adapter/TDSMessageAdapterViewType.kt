/*
 * Describes each kind of row a chat message list can show and turns it into an integer view type
 * id. Each subclass fixes its message type, and most also take a present type and a sender type.
 * getViewTypeId packs those three ordinals into one number, and Collection adds its theme on top.
 * Objects stand for rows with no per-instance data, so one shared instance serves every such row.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.AddMessageSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme

/**
 * messageType stays null for rows that map to no message type, and getViewTypeId then uses -1 in
 * its place, giving a negative id.
 */
sealed class TDSMessageAdapterViewType(
    val messageType: TDSMessageType? = null
) {

    /**
     * Subclasses that do not override these two properties fall back to DEFAULT and OTHERS, so
     * their id depends only on messageType.
     */
    open val presentType: PresentType = PresentType.DEFAULT

    open val senderType: SenderType = SenderType.OTHERS

    object Unsupported : TDSMessageAdapterViewType()

    object HideMessage : TDSMessageAdapterViewType()

    data class Text(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.TEXT
    )

    data class AutoMsg(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.AUTO_MSG
    )

    data class AutoQna(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.AUTO_QNA
    )

    data class Carousel(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.CAROUSEL
    )

    data class Image(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.IMAGE
    )

    data class Listing(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.LISTING
    )

    data class Order(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.ORDER
    )

    data class Sticker(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.STICKER
    )

    data class Video(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.VIDEO
    )

    data class Campaign(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.CAMPAIGN
    )

    data class Event(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.EVENT
    )

    /**
     * System takes no sender or presentation, so its id always uses the DEFAULT and OTHERS
     * ordinals.
     */
    object System : TDSMessageAdapterViewType(
        messageType = TDSMessageType.SYSTEM
    )

    data class Collection(
        val theme: String,
        override val presentType: PresentType,
        override val senderType: SenderType,
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.COLLECTION
    ) {

        // Computed once at construction via the base formula plus the theme ordinal times 100. For
        // example, theme ordinal 2, message ordinal 5, ME and ATTACHED give 200 + 50000 + 0 + 2 =
        // 50202.
        private val viewTypeId: Int = CollectionTheme.fromThemeId(theme).ordinal * 100 + super.getViewTypeId()

        override fun getViewTypeId(): Int = viewTypeId
    }

    data class BizconnectCoupon(
        override val presentType: PresentType,
        override val senderType: SenderType
    ) : TDSMessageAdapterViewType(
        messageType = TDSMessageType.BIZCONNECT_COUPON
    )

    /**
     * Only spec separates instances for equality, and with no message type the id is -10000 + 10 +
     * 0 = -9990.
     */
    data class BubbleEditorFooter(
        val spec: AddMessageSpec
    ) : TDSMessageAdapterViewType()

    // The view type id is built from the message type, sender type and present type:
    // MessageType ordinal * 10000 + SenderType ordinal * 10 + PresentType ordinal
    open fun getViewTypeId(): Int {
        /**
         * For example, message ordinal 3 with ME and FULL_WIDTH gives 30000 + 0 + 1 = 30001.
         */
        return ((messageType?.ordinal ?: -1) * 10000) + (senderType.ordinal * 10) +
                presentType.ordinal
    }

    /**
     * Reordering or adding values shifts ordinals and so changes every computed id; SenderType
     * ordinals occupy the tens digit.
     */
    enum class SenderType {
        ME, OTHERS,
    }

    /**
     * Ordinals 0 to 4 fill the ones digit, so this enum must stay under ten values to keep ids
     * distinct from the sender part.
     */
    enum class PresentType {
        DEFAULT,
        FULL_WIDTH,
        ATTACHED,
        DEFAULT_IN_DRAFT,
        FULL_WIDTH_IN_DRAFT,
    }
}
