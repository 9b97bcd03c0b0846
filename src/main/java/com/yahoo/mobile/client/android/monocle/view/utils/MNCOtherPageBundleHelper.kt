/*
 * Reads a screen's arguments from one Bundle. An int under the type key picks an MNCOtherPageType,
 * and the data key holds that screen's payload. Each accessor wraps the same Bundle in a typed
 * view for one kind of screen. Some views read a Parcelable straight from the data key, while
 * others read a nested Bundle under it whose entries are keyed by model class name. A caller is
 * expected to read pageType first and then use only the matching view, since every view throws
 * IllegalStateException when a value it needs is absent.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.os.Bundle
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionPageData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class MNCOtherPageBundleHelper(private val args: Bundle) {

    companion object {
        private const val KEY_TYPE = "other_page_type"
        /**
         * Every view reads this key, but what it holds differs by screen: either a single
         * Parcelable or a nested Bundle.
         */
        private const val KEY_DATA = "other_page_data"
    }

    /**
     * Each access builds a fresh wrapper, so nothing is cached and a view always reflects the
     * Bundle's current contents.
     */
    val intentDd: IntentDdArgs
        get() = IntentDdArgs(args)

    val couponDd: CouponDdArgs
        get() = CouponDdArgs(args)

    val campaignDd: CampaignDdArgs
        get() = CampaignDdArgs(args)

    val smartCollectionDd: SmartCollectionDdArgs
        get() = SmartCollectionDdArgs(args)

    val giftWithPurchaseDd: GiftWithPurchaseArgs
        get() = GiftWithPurchaseArgs(args)

    val merchantDd: MerchantDdArgs
        get() = MerchantDdArgs(args)

    val pageType: MNCOtherPageType
        get() {
            // getInt yields 0 when the key is missing, so an absent type maps to the first enum
            // constant rather than failing.
            val type = args.getInt(KEY_TYPE)
            // The stored int is an ordinal: a stored 2 gives the third constant, and any value
            // outside the enum's range throws ArrayIndexOutOfBoundsException, so whoever writes
            // this Bundle and this reader must agree on the enum order.
            return MNCOtherPageType.values()[type]
        }

    val promotionDd: PromotionDdArgs
        get() = PromotionDdArgs(args)

    val eventDd: EventDdArgs
        get() = EventDdArgs(args)

    val merchantDdSeeMore: MerchantDdSeeMoreArgs
        get() = MerchantDdSeeMoreArgs(args)

    val relatedStoreDd: RelatedStoreDdArgs
        get() = RelatedStoreDdArgs(args)

    /**
     * Reads its Parcelable lazily, so building this view never fails; only reading ads can throw.
     */
    class IntentDdArgs constructor(private val args: Bundle) {

        val ads: MNCIntentNativeAds
            get() = args.getParcelable(KEY_DATA)
                    ?: throw IllegalStateException("missing ads")
    }

    class CouponDdArgs constructor(args: Bundle) {

        /**
         * Resolved in the constructor, so merely obtaining couponDd throws when the nested Bundle
         * is missing, before any property is read; the same holds for every view that keeps a
         * private data field.
         */
        private val data = args.getParcelable<Bundle>(KEY_DATA)
                ?: throw IllegalStateException("missing data")

        val event: MNCEvent
            get() = data.getParcelable("MNCEvent")
                    ?: throw IllegalStateException("missing event")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable("MNCSearchConditionData")
                    ?: throw IllegalStateException("missing conditionData")
    }

    class CampaignDdArgs constructor(args: Bundle) {

        private val data = args.getParcelable<Bundle>(KEY_DATA)
                ?: throw IllegalStateException("missing data")

        /**
         * Only a null list throws; an empty list is returned as is.
         */
        val campaignList: ArrayList<MNCCampaign>
            get() = data.getParcelableArrayList("MNCCampaign")
                    ?: throw IllegalStateException("missing campaign list")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable("MNCSearchConditionData")
                    ?: throw IllegalStateException("missing conditionData")
    }

    class SmartCollectionDdArgs constructor(private val args: Bundle) {

        val pageData: MNCSmartCollectionPageData
            get() = args.getParcelable(KEY_DATA)
                    ?: throw IllegalStateException("missing page data")
    }

    class GiftWithPurchaseArgs constructor(args: Bundle) {

        private val data = args.getParcelable<Bundle>(KEY_DATA)
                ?: throw IllegalStateException("missing data")

        val giftWithPurchase: MNCGiftWithPurchase
            get() = data.getParcelable("MNCGiftWithPurchase")
                    ?: throw IllegalStateException("missing giftWithPurchase")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable("MNCSearchConditionData")
                    ?: throw IllegalStateException("missing conditionData")
    }

    class MerchantDdArgs constructor(private val args: Bundle) {

        val seller: MNCSeller
            get() = args.getParcelable(KEY_DATA)
                    ?: throw IllegalStateException("missing seller")
    }

    class PromotionDdArgs constructor(args: Bundle) {

        private val data = args.getParcelable<Bundle>(KEY_DATA)
                ?: throw IllegalStateException("missing data")

        val promotion: MNCPromotion
            get() = data.getParcelable("MNCPromotion")
                    ?: throw IllegalStateException("missing promotion")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable("MNCSearchConditionData")
                    ?: throw IllegalStateException("missing conditionData")
    }

    class EventDdArgs constructor(args: Bundle) {

        private val data = args.getParcelable<Bundle>(KEY_DATA)
                ?: throw IllegalStateException("missing data")

        val event: MNCEvent
            get() = data.getParcelable("MNCEvent")
                    ?: throw IllegalStateException("missing event")

        val conditionData: MNCSearchConditionData
            get() = data.getParcelable("MNCSearchConditionData")
                    ?: throw IllegalStateException("missing conditionData")
    }

    class MerchantDdSeeMoreArgs constructor(private val args: Bundle) {

        /**
         * Here the data key holds the search condition itself, not a nested Bundle as in the other
         * views that expose conditionData.
         */
        val conditionData: MNCSearchConditionData
            get() = args.getParcelable(KEY_DATA)
                    ?: throw IllegalStateException("missing conditionData")
    }

    class RelatedStoreDdArgs constructor(args: Bundle) {

        /**
         * The seller here comes from the "MNCSeller" entry of the nested Bundle, unlike
         * MerchantDdArgs, which reads it directly from the data key.
         */
        private val data = args.getParcelable<Bundle>(KEY_DATA)
                ?: throw IllegalStateException("missing data")

        val seller: MNCSeller
            get() = data.getParcelable("MNCSeller")
                    ?: throw IllegalStateException("missing seller")

        /**
         * Like every nested-Bundle view, this getter reads the "MNCSearchConditionData" entry
         * again on each access and throws if it is missing, even when the seller is present.
         */
        val conditionData: MNCSearchConditionData
            get() = data.getParcelable("MNCSearchConditionData")
                    ?: throw IllegalStateException("missing conditionData")
    }

}
