/*
 * Lists the message kinds used by the app and maps a TDSMessageType, plus an optional event type,
 * to one of them. Most types map one to one. COLLECTION and EVENT are the exceptions: each is
 * split into a plain variant and a lottery variant.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class MessageType {
    Text, Image, Sticker, Listing, Order, AutoQna, AutoMsg, System, Collection, CollectionWithLottery,
    Campaign, Event, EventWithLottery, BizConnect, Video, Carousel, Article,
    BizConnectCoupon;

    companion object {
        /**
         * The when has no else branch, so it must list every TDSMessageType for the code to
         * compile. eventType matters only for COLLECTION and EVENT. When eventType is left at its
         * null default, those two map to their plain variants.
         */
        fun getType(messageType: TDSMessageType, eventType: TDSMessage.EventType? = null): MessageType {
            return when (messageType) {
                TDSMessageType.TEXT -> Text
                TDSMessageType.IMAGE -> Image
                TDSMessageType.STICKER -> Sticker
                TDSMessageType.LISTING -> Listing
                TDSMessageType.ORDER -> Order
                TDSMessageType.AUTO_QNA -> AutoQna
                TDSMessageType.AUTO_MSG -> AutoMsg
                TDSMessageType.SYSTEM -> System
                // For example, COLLECTION with EventType.LOTTERY gives CollectionWithLottery. Any
                // other eventType, including null, gives Collection.
                TDSMessageType.COLLECTION -> if (eventType == TDSMessage.EventType.LOTTERY) CollectionWithLottery else Collection
                TDSMessageType.CAMPAIGN -> Campaign
                TDSMessageType.EVENT -> if (eventType == TDSMessage.EventType.LOTTERY) EventWithLottery else Event
                TDSMessageType.VIDEO -> Video
                TDSMessageType.BIZCONNECT -> BizConnect
                TDSMessageType.CAROUSEL -> Carousel
                TDSMessageType.ARTICLE -> Article
                TDSMessageType.BIZCONNECT_COUPON -> BizConnectCoupon
            }
        }
    }
}
