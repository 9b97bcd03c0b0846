/*
 * Maps the reward store front's data models into a closed set of list row models, each subtype
 * passing its layout resource up as viewType. Most subtypes have a companion fromDataModel that
 * turns nullable model fields into non-null values, usually replacing missing text with empty
 * strings and missing numbers with zero, and passes outgoing links through appendCoServerName with
 * a per-section tag. Container rows such as DailyDeals, FlashSale, Banner, SpecialBonus,
 * RewardTopicEvent, RewardCategory and RewardHotKeyword hold item lists built by the item types'
 * own factories, sometimes capped or extended with a trailing WatchMore entry. State changes after
 * construction only through MCSTargetingBanner's isDisplayLogged var and
 * FlashSale.switchToAvailable.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.model.Bonus
import com.yahoo.mobile.client.android.mcs.model.BonusItems
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.DailyDealProduct
import com.yahoo.mobile.client.android.mcs.model.FlashSaleActivity
import com.yahoo.mobile.client.android.mcs.model.HotKeyword
import com.yahoo.mobile.client.android.mcs.model.MCSL1Category
import com.yahoo.mobile.client.android.mcs.model.MCSPersonalInformation
import com.yahoo.mobile.client.android.mcs.model.MCSPrismItem
import com.yahoo.mobile.client.android.mcs.model.RewardInfo
import com.yahoo.mobile.client.android.mcs.model.RewardPointOverview
import com.yahoo.mobile.client.android.mcs.model.RewardTopic
import com.yahoo.mobile.client.android.mcs.model.RewardTopicItems
import com.yahoo.mobile.client.android.mcs.model.TotalLook
import com.yahoo.mobile.client.android.mcs.model.UserTargeting
import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem
import com.yahoo.mobile.client.android.mcs.util.DateUtils
import com.yahoo.mobile.client.android.mcs.util.DateUtils.formatToTimeText
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils
import com.yahoo.mobile.client.android.mcs.util.MCSCoServerNameManager.appendCoServerName
import com.yahoo.mobile.client.android.mcs.util.toPresentationPrice
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Parent class definition of the Reward StoreFront Data Model
 */
sealed class StoreFrontRewardUiModel(@LayoutRes val viewType: Int) {

    /**
     * Spacer row at the top of the list: height is in pixels and themeColor is a color int, as the
     * annotations require.
     */
    data class TopPadding(
        @Px val height: Int,
        @ColorInt val themeColor: Int
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_top_padding)

    /**
     * Reward summary row. Text fields are never null here; fromDataModel substitutes empty
     * strings, while opgid stays nullable because isBoundUniopen depends on it.
     */
    data class Header(
        @ColorInt val backgroundColor: Int,
        val details: String,
        val rewardPercentage: String,
        val headerLink: String,
        val isUserLogin: Boolean,
        val currentRewardPoint: Int,
        val isEnableUniopen: Boolean,
        val opgid: String?
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_header) {

        /**
         * True for any non-null opgid, an empty string included, so calling fromDataModel without
         * opgid always yields false.
         */
        fun isBoundUniopen(): Boolean = opgid != null

        companion object {
            /**
             * Either data model may be null, for example before the user's points have loaded; the
             * header is still built, with empty text and zero points.
             */
            fun fromDataModel(
                isUserLogin: Boolean,
                @ColorInt backgroundColor: Int,
                rewardInfo: RewardInfo?,
                rewardPointOverview: RewardPointOverview?,
                isEnableUniopen: Boolean,
                opgid: String? = null
            ): Header {
                // usablePoint is converted with toInt, and a missing overview or missing point
                // value both give 0 rather than failing.
                return Header(
                    backgroundColor = backgroundColor,
                    details = rewardInfo?.details ?: "",
                    rewardPercentage = rewardInfo?.rewards ?: "",
                    headerLink = rewardInfo?.url ?: "",
                    isUserLogin = isUserLogin,
                    currentRewardPoint = rewardPointOverview?.usablePoint?.toInt() ?: 0,
                    isEnableUniopen = isEnableUniopen,
                    opgid = opgid
                )
            }
        }
    }

    data class TimeLimitedCampaign(
        val backgroundColor: Int,
        val title: String,
        val rewardPercentage: String,
        val detailUrl: String,
        val isEnableUniopen: Boolean
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_time_limited_campaign) {
        companion object {
            fun fromDataModel(
                rewardInfo: RewardInfo,
                @ColorInt defaultBackgroundColor: Int,
                isEnableUniopen: Boolean
            ): TimeLimitedCampaign {
                // A missing url is still passed to appendCoServerName as an empty string rather
                // than skipped, unlike RewardTopicItem, which leaves a null url untagged.
                return TimeLimitedCampaign(
                    backgroundColor = MCSColorUtils.parseColor(
                        rewardInfo.themeColor,
                        defaultBackgroundColor
                    ),
                    title = rewardInfo.promoText ?: "",
                    rewardPercentage = rewardInfo.rewards ?: "",
                    detailUrl = appendCoServerName(rewardInfo.url ?: "", "superRewards_sales_android"),
                    isEnableUniopen = isEnableUniopen
                )
            }
        }
    }

    /**
     * isDisplayLogged is a var, so it can be flipped after the first display is logged; as a data
     * class field it also takes part in equals and hashCode.
     */
    data class MCSTargetingBanner(
        val imageUrl: String = "",
        val linkUrl: String = "",
        val displayEventName: String = "mcs_storefront_new_display",
        var isDisplayLogged: Boolean = false
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_mcs_targeting) {
        companion object {
            /**
             * One shared instance with empty image and link. Because isDisplayLogged is mutable,
             * setting it on NO_VALUE is seen by every holder of this instance.
             */
            val NO_VALUE = MCSTargetingBanner()

            /**
             * A targeting result without a banner yields empty imageUrl and linkUrl; the display
             * event name keeps its default.
             */
            fun fromDataModel(mcsUserTargeting: UserTargeting): MCSTargetingBanner {
                return MCSTargetingBanner(
                    imageUrl = mcsUserTargeting.banner?.imgUrl ?: "",
                    linkUrl = mcsUserTargeting.banner?.imgLink ?: ""
                )
            }
        }
    }

    /**
     * Horizontal deals row; data holds up to MAX_DEALS_ITEM_COUNT converted products plus an
     * optional trailing WatchMore entry.
     */
    data class DailyDeals(
        @ColorInt val backgroundColor: Int,
        val data: List<DailyDealsItemUiModel> = emptyList()
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_daily_deals) {
        companion object {
            /**
             * The cap applies before WatchMore is appended, so data can hold up to 21 entries.
             */
            private const val MAX_DEALS_ITEM_COUNT = 20

            fun fromDataModel(
                themeColor: String?,
                @ColorInt defaultBackgroundColor: Int,
                dailyDealsData: com.yahoo.mobile.client.android.mcs.model.DailyDeals,
                isWatchMoreButtonEnabled: Boolean
            ): DailyDeals {
                // Computed before the availability check so that an unavailable section still
                // carries a background color.
                val backgroundColor =
                    MCSColorUtils.parseColor(
                        themeColor,
                        defaultBackgroundColor
                    )
                // Unavailable deals give an empty data list; no WatchMore is added because that
                // needs at least one product.
                if (!dailyDealsData.isAvailable) {
                    return DailyDeals(backgroundColor)
                }

                // Main products and sub products go into separate lists so that every main product
                // comes before every sub product. Example: deals A(main a, subs a1, a2) and B(main
                // b, sub b1) give the order a, b, a1, a2, b1.
                val mainProducts = mutableListOf<DailyDealProduct>()
                val subProducts = mutableListOf<DailyDealProduct>()
                // all() walks todayDeals first and then mobileOnlyDeals, treating a null list as
                // empty.
                dailyDealsData.all()
                    .forEach { product ->
                        product.mainProduct?.takeUnless { it.isNeedFilterOut() }?.let {
                            mainProducts.add(it)
                        }
                        product.subProducts
                            .orEmpty()
                            .filterNot { it.isNeedFilterOut() }
                            .run {
                                subProducts.addAll(this)
                            }
                    }

                // The sequence converts lazily and stops after MAX_DEALS_ITEM_COUNT, so with 35
                // surviving products only the first 20 are converted.
                val allProducts =
                    (mainProducts + subProducts)
                        .asSequence()
                        .map { DailyDealsItemUiModel.fromDataModel(it) }
                        .take(MAX_DEALS_ITEM_COUNT)
                        .toMutableList()
                // WatchMore is appended only when the caller enables it and at least one product
                // survived filtering.
                if (isWatchMoreButtonEnabled && allProducts.isNotEmpty()) {
                    allProducts.add(DailyDealsItemUiModel.WatchMore)
                }
                return DailyDeals(
                    backgroundColor = backgroundColor,
                    data = allProducts
                )
            }

            /**
             * Concatenation order here decides display order within each of the main and sub
             * groups.
             */
            private fun com.yahoo.mobile.client.android.mcs.model.DailyDeals.all() =
                this.todayDeals.orEmpty() + this.mobileOnlyDeals.orEmpty()
        }
    }

    /**
     * One flash sale slot. Missing start or end times become 0, and products may end with a
     * WatchMore entry leading to the next slot.
     */
    data class FlashSale(
        val id: String,
        val startTime: Long,
        val startTimeText: String,
        val startTimeHourText: String,
        val endTime: Long,
        val products: List<FlashSaleItemUIModel>,
        val backgroundColor: Int
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_flash_sale) {

        /**
         * Only FlashSaleListing entries are switched; a WatchMore entry in the same list is
         * skipped.
         */
        fun switchToAvailable() {
            products.forEach {
                if (it is FlashSaleItemUIModel.FlashSaleListing) {
                    it.switchToAvailable()
                }
            }
        }

        companion object {
            /**
             * Shared SimpleDateFormat instances hold mutable state, so formatting with them should
             * stay on one thread. This one gives zero-padded text such as "09:05".
             */
            private val FLASHSALE_DATE_FORMAT: DateFormat =
                SimpleDateFormat("HH:mm", Locale.getDefault())

            /**
             * Pattern "H" gives the hour without padding, for example "9" for 09:05.
             */
            private val FLASHSALE_DATE_HOUR_FORMAT: DateFormat =
                SimpleDateFormat("H", Locale.getDefault())

            /**
             * Returns one FlashSale per activity, in input order; an empty activity list gives an
             * empty result.
             */
            fun fromDataModel(
                activities: List<FlashSaleActivity>,
                themeColor: String?,
                @ColorInt defaultBackgroundColor: Int,
                isNextActivityButtonEnabled: Boolean
            ): List<FlashSale> {
                val uiModels = mutableListOf<FlashSale>()

                // Products are mapped with the activity id so that each listing knows its slot;
                // null product entries and a null list are skipped.
                activities.forEachIndexed { i, activity ->
                    val items = mutableListOf<FlashSaleItemUIModel>().apply {
                        addAll(
                            activity.products
                                .orEmpty()
                                .filterNotNull()
                                .map { FlashSaleItemUIModel.FlashSaleListing.fromDataModel(activity.id, it) }
                        )
                        // Only the first slot gets a WatchMore, pointing at the second activity's
                        // id, and only when there are at least two activities and the flag is on.
                        // With three activities, slot 0 links to activities[1] and slots 1 and 2
                        // get none.
                        if (activities.size > 1 && i == 0 && isNextActivityButtonEnabled) {
                            add(FlashSaleItemUIModel.WatchMore.fromDataModel(activities[1].id))
                        }
                    }

                    // A null activity id becomes an empty string. Every slot gets the same
                    // background color, since themeColor and the default are shared by all
                    // activities.
                    uiModels.add(
                        FlashSale(
                            id = activity.id ?: "",
                            startTime = activity.startTime?.time ?: 0,
                            startTimeText = activity.startTime.formatToTimeText(FLASHSALE_DATE_FORMAT),
                            startTimeHourText = activity.startTime.formatToTimeText(FLASHSALE_DATE_HOUR_FORMAT),
                            endTime = activity.endTime?.time ?: 0,
                            products = items,
                            backgroundColor = MCSColorUtils.parseColor(
                                themeColor,
                                defaultBackgroundColor
                            )
                        )
                    )
                }

                return uiModels
            }
        }
    }

    /**
     * Promotion banner row; the view is expected to check isValidBannerSize before showing it.
     */
    data class Banner(
        @ColorInt val backgroundColor: Int,
        val banners: List<BannerPromotionItemUiModel>
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_banner) {
        /**
         * Counts banners with a non-empty image. Example: four banners, one without an image, give
         * 3, which meets VALID_SIZE.
         */
        fun isValidBannerSize(): Boolean =
            banners.count { it.image.isNotEmpty() } >= VALID_SIZE

        companion object {
            /**
             * Minimum number of banners with images needed to show the row.
             */
            private const val VALID_SIZE = 3
            /**
             * A null totalLooks gives an empty banner list, which always fails isValidBannerSize.
             */
            fun fromDataModel(
                @ColorInt backgroundColor: Int,
                totalLooks: List<TotalLook>?
            ) = Banner(
                backgroundColor = backgroundColor,
                banners = totalLooks?.map { BannerPromotionItemUiModel.fromDataModel(it) }.orEmpty()
            )
        }
    }

    /**
     * Coupon row whose items are built entirely by AcquireCouponItem.transformToUIModel.
     */
    data class Coupons(
        val coupons: List<AcquireCouponItem>
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_coupons) {
        companion object {
            /**
             * The acquirable list and the targeting may be null, but the acquired list is
             * required.
             */
            fun fromDataModel(
                acquirableCouponList: CouponResult?,
                acquiredCouponList: CouponResult,
                userTargeting: UserTargeting?
            ) = Coupons(
                AcquireCouponItem.transformToUIModel(
                    acquirableCouponList,
                    acquiredCouponList,
                    userTargeting
                )
            )
        }
    }

    /**
     * ccode and requestId come from the same response as the items; a missing value becomes an
     * empty string.
     */
    data class YouMayLike(
        val ccode: String,
        val requestId: String,
        val items: List<YouMayLikeItem>
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_you_may_like) {
        companion object {
            /**
             * Positions continue across pages as currentOffset plus index. With offset 20 and
             * three items the positions are 20, 21 and 22; a null offset counts as 0 and null
             * items give an empty list.
             */
            fun fromDataModel(prismItems: YouMayLikePrismItems) =
                YouMayLike(
                    ccode = prismItems.ccode ?: "",
                    requestId = prismItems.requestId ?: "",
                    items = prismItems.items?.mapIndexed { i, item ->
                        YouMayLikeItem.fromDataModel((prismItems.currentOffset ?: 0) + i, item)
                    } ?: listOf()
                )
        }
    }

    /**
     * Uses the same grid item layout as RewardTopicItem, so both report the same viewType.
     */
    data class YouMayLikeItem(
        val productId: String = "",
        val name: String = "",
        val imageUrl: String = "",
        val price: String = "",
        val url: String,
        val position: Int
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_grid_item) {
        companion object {
            /**
             * The price is turned into display text by toPresentationPrice; the url is tagged for
             * this section.
             */
            fun fromDataModel(position: Int, item: MCSPrismItem): YouMayLikeItem {
                return YouMayLikeItem(
                    productId = item.productId ?: "",
                    name = item.title ?: "",
                    imageUrl = item.image ?: "",
                    price = item.itemPrice.toPresentationPrice(),
                    url = appendCoServerName(item.url ?: "", "superRewards_yml_android"),
                    position = position
                )
            }
        }
    }

    /**
     * Section header showing the reward percentage above the you-may-like grid.
     */
    data class YouMayLikeHeader(
        val percentage: String,
        val isEnableUniopen: Boolean
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_you_may_like_header) {
        companion object {
            /**
             * A null rewards value shows as an empty percentage.
             */
            fun fromDataModel(
                rewardInfo: RewardInfo,
                isEnableUniopen: Boolean
            ): YouMayLikeHeader =
                YouMayLikeHeader(rewardInfo.rewards ?: "", isEnableUniopen)
        }
    }

    /**
     * Bonus section; a missing title becomes empty and missing items give an empty list.
     */
    data class SpecialBonus(
        val title: String,
        val items: List<SpecialBonusItem> = emptyList()
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_special_bonus) {
        companion object {
            /**
             * isEnableUniopen is copied onto every item rather than kept on the section.
             */
            fun fromDataModel(
                bonus: Bonus,
                isEnableUniopen: Boolean
            ) = SpecialBonus(
                title = bonus.title.orEmpty(),
                items = bonus.items?.let {
                    SpecialBonusItem.fromDataModels(it, isEnableUniopen)
                }.orEmpty()
            )
        }
    }

    /**
     * A plain class, not a data class, so two items with equal fields are still unequal under
     * equals.
     */
    class SpecialBonusItem(
        val pid: String = "",
        val pic: String = "",
        val url: String = "",
        val itemDesc: String = "",
        val bonus: String = "",
        val position: Int,
        val isEnableUniopen: Boolean
    ) : StoreFrontRewardUiModel(R.layout.mcs_cell_store_front_reward_special_bonus) {
        companion object {
            /**
             * position is the zero-based index in the input list. Each url is tagged even when it
             * is empty.
             */
            fun fromDataModels(bonus: List<BonusItems>, isEnableUniopen: Boolean) =
                bonus.mapIndexed { i, item ->
                    SpecialBonusItem(
                        pid = item.pid.orEmpty(),
                        pic = item.pic.orEmpty(),
                        url = appendCoServerName(item.url.orEmpty(), "superRewards_bonus_android"),
                        itemDesc = item.itemDesc.orEmpty(),
                        bonus = item.bonus.orEmpty(),
                        position = i,
                        isEnableUniopen = isEnableUniopen
                    )
                }
        }
    }

    /**
     * Topic section holding a title and its grid items.
     */
    data class RewardTopicEvent(
        val title: String,
        val items: List<RewardTopicItem>
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_topic) {
        companion object {
            /**
             * A null items list gives an empty section, not a missing one.
             */
            fun fromDataModel(
                rewardTopic: RewardTopic,
                isEnableUniopen: Boolean
            ) = RewardTopicEvent(
                title = rewardTopic.title.orEmpty(),
                items = rewardTopic.items?.map {
                    RewardTopicItem.fromDataModel(
                        it,
                        isEnableUniopen
                    )
                }.orEmpty()
            )
        }
    }

    /**
     * bonus stays nullable, unlike the other text fields, so the view can tell a missing bonus
     * from an empty one.
     */
    data class RewardTopicItem(
        val productId: String = "",
        val pic: String = "",
        val url: String = "",
        val name: String = "",
        val itemPrice: String = "",
        val tag: String = "",
        val bonus: String? = null,
        val isEnableUniopen: Boolean = false
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_grid_item) {
        companion object {
            /**
             * Only a non-null url passes through appendCoServerName; a null url becomes an empty
             * string with no tag.
             */
            fun fromDataModel(item: RewardTopicItems, isEnableUniopen: Boolean) = RewardTopicItem(
                productId = item.pid.orEmpty(),
                pic = item.pic.orEmpty(),
                url = item.url?.let { appendCoServerName(it, "superRewards_topic_android") }
                    .orEmpty(),
                name = item.itemDesc.orEmpty(),
                itemPrice = item.itemPrice.toPresentationPrice(),
                tag = item.tag.orEmpty(),
                bonus = item.bonus,
                isEnableUniopen = isEnableUniopen
            )
        }
    }

    /**
     * Category shortcut row with a title, a watch-more link and up to SPAN_COUNT personalised
     * items.
     */
    data class RewardCategory(
        val title: String,
        val watchMoreLink: String,
        val category: List<RewardCategoryItem>
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_category) {
        companion object {
            /**
             * Caps the personalised categories; the default list is not capped by it.
             */
            const val SPAN_COUNT = 4

            /**
             * Uses the first category whose dimension is "g_cat1". If its interests list is
             * non-empty, those ids are used; if it is empty or anything on the path is null,
             * MCSL1Category.defaultShowCategory is used.
             */
            fun fromDataModel(personalInformation: MCSPersonalInformation) =
                RewardCategory(
                    title = string(R.string.mcs_L1_category_title),
                    watchMoreLink = appendCoServerName(
                        string(R.string.mcs_url_mobile_web_category),
                        "superRewards_category_android"
                    ),
                    category = personalInformation.userInterests?.propertyProfile?.categories
                        ?.firstOrNull { it?.dimension == "g_cat1" }
                        ?.interests?.let { interests ->
                            if (interests.isNotEmpty()) {
                                // Ids missing from MCSL1Category.idMap are dropped after indexing,
                                // so positions can have gaps: ids [x, unknown, y] give positions 0
                                // and 2. take runs last, so up to four known categories remain. If
                                // no id is known, the result is empty and does not fall back to
                                // the defaults.
                                interests.mapNotNull { it?.id }
                                    .mapIndexedNotNull { i, id -> RewardCategoryItem.fromDataModel(i, id) }
                                    .take(SPAN_COUNT)
                            } else {
                                // Default categories are indexed the same way and are not limited
                                // to SPAN_COUNT.
                                MCSL1Category.defaultShowCategory.mapIndexedNotNull { i, id ->
                                    RewardCategoryItem.fromDataModel(i, id)
                                }
                            }
                        }
                        ?: MCSL1Category.defaultShowCategory.mapIndexedNotNull { i, id ->
                            RewardCategoryItem.fromDataModel(i, id)
                        }
                )
        }
    }

    /**
     * image is a drawable resource id from the MCSL1Category entry, not a url.
     */
    data class RewardCategoryItem(
        val title: String,
        @DrawableRes val image: Int,
        val url: String,
        val position: Int
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_category_item) {
        companion object {
            /**
             * Returns null for an id missing from idMap, which the callers' mapIndexedNotNull
             * drops.
             */
            fun fromDataModel(
                position: Int,
                id: String
            ) = MCSL1Category.idMap[id]?.let {
                // The category url is built by formatting MCSWebConstants.URL_CATEGORY with the
                // raw id, then tagging it.
                RewardCategoryItem(
                    title = string(it.shortName),
                    image = it.imageRes,
                    url = appendCoServerName(
                        String.format(MCSWebConstants.URL_CATEGORY, id),
                        "superRewards_category_android"
                    ),
                    position = position
                )
            }
        }
    }

    /**
     * Hot keyword row. searchSlk is always "search", and searchUrl reuses the category url
     * resource with a search tag.
     */
    data class RewardHotKeyword(
        val title: String,
        val rewardPercentage: String,
        val searchUrl: String,
        val keywords: List<RewardHotKeywordItem>,
        val searchSlk: String
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_hot_keyword) {
        companion object {
            /**
             * The list is capped before indexing, so rankings run from 1 to at most 6.
             */
            const val MAX_COUNT = 6

            /**
             * Rankings start at "1", and only the first keyword is marked hot. Example: keywords
             * [a, b] give (1, hot, a) and (2, not hot, b). A null keyword list gives none.
             */
            fun fromDataModel(
                rewards: String,
                hotKeyword: HotKeyword
            ) = RewardHotKeyword(
                title = string(R.string.mcs_reward_hot_keyword_title),
                rewardPercentage = rewards,
                searchUrl = appendCoServerName(
                    string(R.string.mcs_url_mobile_web_category),
                    "superRewards_search_android"
                ),
                keywords = hotKeyword.getHotKeywords?.keywords?.take(MAX_COUNT)
                    ?.mapIndexed { i, keyword ->
                        RewardHotKeywordItem.fromDataModel(
                            ranking = (i + 1).toString(),
                            isHot = i == 0,
                            keyword = keyword
                        )
                    }.orEmpty(),
                searchSlk = "search"
            )
        }
    }

    /**
     * ranking is already display text, built from the one-based index by RewardHotKeyword.
     */
    data class RewardHotKeywordItem(
        val ranking: String,
        val isHot: Boolean,
        val keyword: String,
        val url: String
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_hot_keyword_item) {
        companion object {
            /**
             * The keyword is added as the query parameter "p" through Uri.Builder, which
             * percent-encodes it, so "red shoes" becomes p=red%20shoes before tagging.
             */
            fun fromDataModel(
                ranking: String,
                isHot: Boolean,
                keyword: String
            ) = RewardHotKeywordItem(
                ranking = ranking,
                isHot = isHot,
                keyword = keyword,
                url = appendCoServerName(
                    Uri.parse(MCSWebConstants.URL_HOT_KEYWORD).buildUpon()
                        .appendQueryParameter("p", keyword).build().toString(),
                    "superRewards_keyword_android"
                )
            )
        }
    }

    /**
     * Default values are evaluated each time More is created without arguments, so the string
     * resource lookup and url tagging run on every construction.
     */
    data class More(
        val title: String = string(R.string.mcs_go_to_shopping_and_browse),
        val url: String = appendCoServerName(
            "https://tw.buy.yahoo.com",
            "superRewards_more_android"
        ),
        val slk: String = MCSWebConstants.ShoppingHost.PC_BASE_PROD.host
    ) : StoreFrontRewardUiModel(R.layout.mcs_item_store_front_reward_more)
}
