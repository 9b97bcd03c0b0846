/*
 * Models one product listing as a parcelable value and answers questions about it through derived
 * properties. Title, short description and long description are stored raw and passed through
 * StringUtils.decodeHtmlText on every read. Image access goes to ImageSelector. Most yes/no flags
 * are exact string lookups in the options list. The nested Builder gathers values through
 * chainable setters, and build() feeds them into the constructor, requiring only an id. The
 * companion buildProduct runs a configuration lambda on a fresh Builder and builds it. Top-level
 * extensions derive app property, promotion, status and category facts from the stored fields.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.util.JsonObjectParceler
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import java.util.Locale
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

/**
 * Parcelize generates the Parcel writing and reading from the primary constructor, so every
 * parameter, the private underscored ones included, is written to and read back from the Parcel.
 * customFields needs JsonObjectParceler because Gson's JsonObject is not Parcelable. Being a data
 * class, equals, hashCode and copy cover all constructor properties, including the vars
 * isSelected, primaryProductId, ccode and targetType, so changing one of them changes equality.
 */
@Parcelize
data class MNCProduct(
        val id: String,
        // HTML-encoded text, exposed decoded through title / shortDesc / description
        private val _title: String? = null,
        val itemUrl: String? = null,
        private val _shortDesc: String? = null,
        val listPrice: Double = 0.0,
        val currentPrice: Double = 0.0,
        val biddingPrice: Double = 0.0,
        val minPrice: Double = 0.0,
        val maxPrice: Double = 0.0,
        internal val _images: List<MNCImageDimensions> = emptyList(),
        internal val imgUri: String? = null,
        val property: MNCProperty? = null,
        val startTime: Long = 0L,
        val endTime: Long = 0L,
        val extra: MNCExtra? = null,
        val multiImages: MNCMultiImage? = null,
        private val _description: String? = null,
        val filterTags: List<String> = emptyList(),
        var primaryProductId: String? = null,
        var ccode: String? = null,
        val options: List<String> = emptyList(),
        val discountWording: String? = null,
        val discountPercent: Int = 0,
        val salesVolume: Int = 0,
        val promotions: List<MNCPromotion> = emptyList(),
        val deliveryTypes: List<String> = emptyList(),
        val shippingInfo: MNCShippingInfo? = null,
        val videos: List<MNCVideo>? = null,
        val ad: MNCAd? = null,
        val campaigns: List<MNCCampaign> = emptyList(),
        val cityCodes: List<String> = emptyList(),
        val zipCodes: List<String> = emptyList(),
        val status: String? = null,
        val isVoucher: Boolean = false,
        val midasRating: Float = 0f,
        val midasRatingCount: Int = 0,
        val crossStorePromotions: List<MNCPromotion> = emptyList(),
        val shipCodePromotions: List<MNCPromotion> = emptyList(),
        val customTags: List<String> = emptyList(),
        val likeCount: Int = 0,
        val hashtags: List<String> = emptyList(),
        val categoryIds: List<String> = emptyList(),
        val buyPrice: Double = 0.0,
        val isDuplicateItem: Boolean = false,
        val duplicateGroupId: String? = null,
        val bidCount: Int = 0,
        val buyCount: Int = 0,
        val metroExpressCity: String? = null,
        val metroExpressDistrict: String? = null,
        val events: List<MNCEvent> = emptyList(),
        val sellerEvents: List<MNCSellerEvent> = emptyList(),
        val coupons: List<MNCCoupon> = emptyList(),
        val shipmentPromotions: List<MNCShipmentPromotion> = emptyList(),
        val imageUrl: String? = null,
        val isBackfill: Boolean = false,
        val indexOfProducts: Int = 0,
        val intentNativeAds: MNCIntentNativeAds? = null,
        val smartCollection: MNCSmartCollection? = null,
        val giftWithPurchase: MNCGiftWithPurchase? = null,
        val keywordSuggestion: MNCKeywordSuggestion? = null,
        val attributeSuggestion: MNCAttributeSuggestion? = null,
        val productSuggestion: MNCProductSuggestion? = null,
        val taxonomyCategories: List<String> = emptyList(),
        var isSelected: Boolean = false,
        val predictedCategoryIds: List<String> = emptyList(),
        val customFields: @WriteWith<JsonObjectParceler> JsonObject? = null,
        val productTags: List<String> = emptyList(),
        var targetType: String? = null,
        val isAdultProduct: Boolean = false,
        val hasStoreCampaign: Boolean = false,
        val dynamicCoupon: MNCDynamicCoupon? = null,
        val filterCluster: String? = null,
        val isFuzzySearch: Boolean = false,
        val totalSalesCount: Int = 0,
        val scSaleRank: Int = 0,
        val ratingCount: Int = 0,
        val globalRating: Float = 0f
) : Parcelable {

    // Decoding runs on each access and nothing is cached, so repeated reads repeat the work. The
    // undecoded value stays in the constructor property, which is what parceling, equals and copy
    // see.
    val description: String?
        get() {
            return StringUtils.decodeHtmlText(_description)
        }

    val shortDesc: String?
        get() {
            return StringUtils.decodeHtmlText(_shortDesc)
        }

    val title: String?
        get() {
            return StringUtils.decodeHtmlText(_title)
        }

    // ImageSelector receives the whole product rather than one field. _images and imgUri are
    // internal rather than private, which leaves them reachable by code in the same module while
    // outside callers go through these accessors.
    val defaultImageUrl: String?
        get() = ImageSelector.getImageUrl(this)

    val images: List<MNCImageDimensions>
        get() = ImageSelector.getImages(this)

    // Same selection as images, with a limit passed through to ImageSelector.
    fun getImages(limit: Int): List<MNCImageDimensions> = ImageSelector.getImages(this, limit)

    fun hasCoupon() = coupons.isNotEmpty()

    // True when at least one coupon has exactly the given type. An empty coupon list gives false
    // for every type.
    fun hasCoupon(type: MNCCouponType) = coupons.find { it.type == type } != null

    // Chooses the promotion with the lowest price. A null price counts as Float.MAX_VALUE, so any
    // priced promotion beats an unpriced one. Returns -1.0f when there are no promotions, or when
    // all prices are null, because minByOrNull then returns an unpriced promotion. Example: prices
    // [null, 120, 99] give 99; [null] gives -1.0f.
    fun getPromotionPrice(): Float {
        val minPromotion = promotions.minByOrNull { it.price ?: Float.MAX_VALUE }
        return if (minPromotion?.price != null) {
            // The null check above lets the compiler smart-cast price to a non-null Float here.
            minPromotion.price
        } else {
            -1.0f
        }
    }

    // Fast requires both a Shopping or Sas property and an express option in either letter case,
    // so an express option on an Auction product still gives false. Home and Store look for the
    // codes "1" and "2" in deliveryTypes. Any other enum entry falls to false.
    fun hasDeliveryType(deliveryType: MNCDeliveryType): Boolean =
            when (deliveryType) {
                MNCDeliveryType.Fast -> (isShopping || isSas) &&
                        (options.contains("is_express") || options.contains("IS_EXPRESS"))
                MNCDeliveryType.Home -> deliveryTypes.contains("1")
                MNCDeliveryType.Store -> deliveryTypes.contains("2")
                else -> false
            }

    // The smart cast on dynamicCoupon works because it is a constructor val. A null coupon, or any
    // status other than Available, Processing or Given, gives false.
    fun hasDynamicCoupon() =
            dynamicCoupon != null && when (dynamicCoupon.status) {
                MNCDynamicCoupon.Status.Available, MNCDynamicCoupon.Status.Processing,
                MNCDynamicCoupon.Status.Given -> true
                else -> false
            }

    // Flags come in two families: lowercase keys and uppercase V3 keys. List.contains is exact and
    // case-sensitive, so a product whose options use only the uppercase keys reports false from
    // the lowercase checks, and the reverse.
    fun hasGift() = options.contains("has_gift")

    fun hasGiftWithPurchase() = options.contains("gift_with_purchase")

    // Unlike the other V3 checks, this one is also true when the coupons list is non-empty, even
    // without the HAS_COUPON option.
    fun hasV3Coupon() = options.contains("HAS_COUPON") || coupons.isNotEmpty()

    fun hasV3Gift() = options.contains("HAS_GIFT")

    fun hasV3GiftWithPurchase() = options.contains("HAS_GIFT_WITH_PURCHASE")

    fun hasV3Video() = options.contains("HAS_VIDEO")

    fun hasVideo() = options.contains("has_video")

    fun isAdvertisedStore() = options.contains("is_store")

    val isBid get() = options.contains("isbid")

    fun isCallForPrice() = options.contains("is_call_for_price")

    // Depends only on the id text: a lowercase "c" prefix gives true, and an uppercase "C" gives
    // false.
    val isComboPack get() = id.startsWith("c")

    val isETicket get() = options.contains("is_eticket")

    val isETicketV3 get() = options.contains("IS_ETICKET")

    val isFeaturedSeller get() = options.contains("is_featured_seller")

    fun isHideSoldQuantity() = options.contains("ishidesoldquantity")

    val isHotSeller get() = options.contains("is_hot_seller")

    fun isMetroExpress() = options.contains("has_metro_express")

    val isSuperHotSeller get() = options.contains("is_super_hot_seller")

    fun isTodayFinal() = options.contains("istodayfinal")

    val isUsedCar get() = options.contains("is_used_car")

    fun isV3AdvertisedStore() = options.contains("IS_STORE")

    val isV3Bid get() = options.contains("IS_BIDDING")

    fun isV3CallForPrice() = options.contains("IS_CALL_FOR_PRICE")

    val isV3FeaturedSeller get() = options.contains("IS_FEATURED_SELLER")

    val isV3HotSeller get() = options.contains("IS_HOT_SELLER")

    fun isV3MetroExpress() = options.contains("HAS_METRO_EXPRESS")

    val isV3SuperHotSeller get() = options.contains("IS_SUPER_HOT_SELLER")

    val isV3UsedCar get() = options.contains("IS_USED_CAR")

    fun shouldShowCart() = options.contains("show_cart")

    fun shouldShowCartV3() = options.contains("SHOW_CART")

    // A mutable collector for product fields. Some properties are public vars, such as id, title,
    // currentPrice and status, so a buildProduct lambda can assign them directly. The rest can
    // only be reached through the setters. The list fields are vals that hold mutable lists, so
    // each list setter replaces contents instead of reassigning.
    class Builder {

        private var ad: MNCAd? = null
        private var attributeSuggestion: MNCAttributeSuggestion? = null
        var bidCount: Int = 0
        private var biddingPrice: Double = 0.0
        private var buyCount: Int = 0
        private var buyPrice: Double = 0.0
        private var ccode: String? = null
        var currentPrice: Double = 0.0
        private var customFields: JsonObject? = null
        private var description: String? = null
        private var discountPercent: Int = 0
        private var discountWording: String? = null
        private var duplicateGroupId: String? = null
        private var dynamicCoupon: MNCDynamicCoupon? = null
        var endTime: Long = 0
        var extra: MNCExtra? = null
        private var filterCluster: String? = null
        private var giftWithPurchase: MNCGiftWithPurchase? = null
        var globalRating: Float = 0f
        private var hasStoreCampaign: Boolean = false
        var id: String? = null
        private var imageUrl: String? = null
        private var imgUri: String? = null
        private var indexOfProducts: Int = 0
        private var intentNativeAds: MNCIntentNativeAds? = null
        private var isAdultProduct: Boolean = false
        private var isBackfill: Boolean = false
        private var isDuplicateItem: Boolean = false
        private var isFuzzySearch: Boolean = false
        private var isSelected: Boolean = false
        private var isVoucher: Boolean = false
        private var itemUrl: String? = null
        private var keywordSuggestion: MNCKeywordSuggestion? = null
        private var likeCount: Int = 0
        var listPrice: Double = 0.0
        private var maxPrice: Double = 0.0
        private var metroExpressCity: String? = null
        private var metroExpressDistrict: String? = null
        private var midasRating: Float = 0f
        private var midasRatingCount: Int = 0
        private var minPrice: Double = 0.0
        private var multiImages: MNCMultiImage? = null
        private var primaryProductId: String? = null
        private var productSuggestion: MNCProductSuggestion? = null
        var property: MNCProperty? = null
        var ratingCount: Int = 0
        private var salesVolume: Int = 0
        private var scSaleRank: Int = 0
        private var shippingInfo: MNCShippingInfo? = null
        private var shortDesc: String? = null
        private var smartCollection: MNCSmartCollection? = null
        private var startTime: Long = 0
        var status: String? = null
        var title: String? = null
        var totalSalesCount: Int = 0

        // images, options, campaigns and events are public, so callers can append to them
        // directly, besides going through the setters.
        val images = mutableListOf<MNCImageDimensions>()
        private val filterTags = mutableListOf<String>()
        val options = mutableListOf<String>()
        private val promotions = mutableListOf<MNCPromotion>()
        private val deliveryTypes = mutableListOf<String>()
        private val videos = mutableListOf<MNCVideo>()
        val campaigns = mutableListOf<MNCCampaign>()
        private val cityCodes = mutableListOf<String>()
        private val zipCodes = mutableListOf<String>()
        private val crossStorePromotions = mutableListOf<MNCPromotion>()
        private val shipCodePromotions = mutableListOf<MNCPromotion>()
        private val customTags = mutableListOf<String>()
        private val hashtags = mutableListOf<String>()
        private val categoryIds = mutableListOf<String>()
        val events = mutableListOf<MNCEvent>()
        private val sellerEvents = mutableListOf<MNCSellerEvent>()
        private val coupons = mutableListOf<MNCCoupon>()
        private val shipmentPromotions = mutableListOf<MNCShipmentPromotion>()
        private val taxonomyCategories = mutableListOf<String>()
        private val predictedCategoryIds = mutableListOf<String>()
        private val productTags = mutableListOf<String>()

        // Stores the enum's value string, or null when the status is null. productStatus later
        // maps that string back to an entry by uppercase comparison.
        fun setStatus(status: MNCProductStatus?): Builder = apply { this.status = status?.value }

        fun setStatus(status: String?): Builder = apply { this.status = status }

        // Appends and keeps earlier images, whereas setImages discards them first.
        fun addImage(image: MNCImageDimensions): Builder = apply { images.add(image) }

        // Throws IllegalStateException at build time when id was never set. Arguments up to
        // productTags are positional, so their order must match the constructor's. The rest are
        // named. title, shortDesc and description go into the underscored constructor parameters,
        // so the Builder should hold the raw text that the product's getters decode. videos is
        // always passed as a list, possibly empty, so products from build never have null videos
        // even though the constructor allows it.
        fun build() = MNCProduct(
                id ?: throw IllegalStateException("id is missing"),
                title,
                itemUrl,
                shortDesc,
                listPrice,
                currentPrice,
                biddingPrice,
                minPrice,
                maxPrice,
                images,
                imgUri,
                property,
                startTime,
                endTime,
                extra,
                multiImages,
                description,
                filterTags,
                primaryProductId,
                ccode,
                options,
                discountWording,
                discountPercent,
                salesVolume,
                promotions,
                deliveryTypes,
                shippingInfo,
                videos,
                ad,
                campaigns,
                cityCodes,
                zipCodes,
                status,
                isVoucher,
                midasRating,
                midasRatingCount,
                crossStorePromotions,
                shipCodePromotions,
                customTags,
                likeCount,
                hashtags,
                categoryIds,
                buyPrice,
                isDuplicateItem,
                duplicateGroupId,
                bidCount,
                buyCount,
                metroExpressCity,
                metroExpressDistrict,
                events,
                sellerEvents,
                coupons,
                shipmentPromotions,
                imageUrl,
                isBackfill,
                indexOfProducts,
                intentNativeAds,
                smartCollection,
                giftWithPurchase,
                keywordSuggestion,
                attributeSuggestion,
                productSuggestion,
                taxonomyCategories,
                isSelected,
                predictedCategoryIds,
                customFields,
                productTags,
                isAdultProduct = isAdultProduct,
                hasStoreCampaign = hasStoreCampaign,
                dynamicCoupon = dynamicCoupon,
                filterCluster = filterCluster,
                isFuzzySearch = isFuzzySearch,
                totalSalesCount = totalSalesCount,
                scSaleRank = scSaleRank,
                ratingCount = ratingCount,
                globalRating = globalRating
        )

        // setAd and setAds both write the same ad field, so whichever runs last wins.
        fun setAd(ad: MNCAd?): Builder = apply { this.ad = ad }

        fun setAds(ads: MNCAd?): Builder = apply { this.ad = ads }

        fun setAttributeSuggestion(attributeSuggestion: MNCAttributeSuggestion?): Builder =
                apply { this.attributeSuggestion = attributeSuggestion }

        fun setBidCount(bidCount: Int): Builder = apply { this.bidCount = bidCount }

        fun setBiddingPrice(price: Double): Builder = apply { this.biddingPrice = price }

        fun setBuyCount(buyCount: Int): Builder = apply { this.buyCount = buyCount }

        fun setBuyPrice(buyPrice: Double): Builder = apply { this.buyPrice = buyPrice }

        // Every list setter follows this pattern: clear, then copy the given elements in. A null
        // argument leaves the list empty, and calling a setter twice keeps only the second list.
        fun setCampaigns(campaigns: List<MNCCampaign>?): Builder =
                apply {
                    this.campaigns.clear()
                    this.campaigns.addAll(campaigns ?: emptyList())
                }

        fun setCategoryIds(categoryIds: List<String>?): Builder =
                apply {
                    this.categoryIds.clear()
                    this.categoryIds.addAll(categoryIds ?: emptyList())
                }

        fun setCcode(ccode: String?): Builder = apply { this.ccode = ccode }

        fun setCityCodes(cityCodes: List<String>?): Builder =
                apply {
                    this.cityCodes.clear()
                    this.cityCodes.addAll(cityCodes ?: emptyList())
                }

        fun setCoupons(coupons: List<MNCCoupon>?): Builder =
                apply {
                    this.coupons.clear()
                    this.coupons.addAll(coupons ?: emptyList())
                }

        fun setCrossStorePromotions(crossStorePromotions: List<MNCPromotion>?): Builder =
                apply {
                    this.crossStorePromotions.clear()
                    this.crossStorePromotions.addAll(crossStorePromotions ?: emptyList())
                }

        fun setCurrentPrice(price: Double): Builder = apply { this.currentPrice = price }

        fun setCustomFields(fields: JsonObject?): Builder = apply { this.customFields = fields }

        fun setCustomTags(customTags: List<String>?): Builder =
                apply {
                    this.customTags.clear()
                    this.customTags.addAll(customTags ?: emptyList())
                }

        fun setDeliveryTypes(deliveryTypes: List<String>?): Builder =
                apply {
                    this.deliveryTypes.clear()
                    this.deliveryTypes.addAll(deliveryTypes ?: emptyList())
                }

        fun setDescription(description: String?): Builder = apply { this.description = description }

        fun setDiscountPercent(discountPercent: Int): Builder =
                apply {
                    this.discountPercent = discountPercent
                }

        fun setDiscountWording(discountWording: String?): Builder =
                apply {
                    this.discountWording = discountWording
                }

        fun setDuplicateGroupId(duplicateGroupId: String?): Builder =
                apply {
                    this.duplicateGroupId = duplicateGroupId
                }

        fun setDuplicateItem(duplicateItem: Boolean): Builder =
                apply {
                    this.isDuplicateItem = duplicateItem
                }

        fun setDynamicCoupon(coupon: MNCDynamicCoupon?): Builder =
                apply {
                    this.dynamicCoupon = coupon
                }

        fun setEndTime(endTime: Long): Builder = apply { this.endTime = endTime }

        fun setEvents(events: List<MNCEvent>?): Builder =
                apply {
                    this.events.clear()
                    this.events.addAll(events ?: emptyList())
                }

        fun setExtra(extra: MNCExtra?): Builder = apply { this.extra = extra }

        fun setFilterCluster(filterCluster: String?): Builder =
                apply {
                    this.filterCluster = filterCluster
                }

        fun setFilterTags(filterTags: List<String>?): Builder =
                apply {
                    this.filterTags.clear()
                    this.filterTags.addAll(filterTags ?: emptyList())
                }

        fun setGiftWithPurchase(giftWithPurchase: MNCGiftWithPurchase?): Builder =
                apply {
                    this.giftWithPurchase = giftWithPurchase
                }

        fun setGlobalRating(rating: Float): Builder = apply { this.globalRating = rating }

        fun setHasStoreCampaign(hasStoreCampaign: Boolean): Builder =
                apply {
                    this.hasStoreCampaign = hasStoreCampaign
                }

        fun setHashtags(hashtags: List<String>?): Builder =
                apply {
                    this.hashtags.clear()
                    this.hashtags.addAll(hashtags ?: emptyList())
                }

        fun setId(id: String?): Builder = apply { this.id = id }

        fun setImageUrl(imageUrl: String?): Builder = apply { this.imageUrl = imageUrl }

        fun setImages(images: List<MNCImageDimensions>?): Builder =
                apply {
                    this.images.clear()
                    this.images.addAll(images ?: emptyList())
                }

        fun setImgUri(imageUri: String?): Builder = apply { this.imgUri = imageUri }

        fun setIndexOfProducts(index: Int): Builder = apply { this.indexOfProducts = index }

        fun setIntentNativeAds(ads: MNCIntentNativeAds?): Builder =
                apply {
                    this.intentNativeAds = ads
                }

        fun setIsAdultProduct(isAdult: Boolean): Builder =
                apply {
                    this.isAdultProduct = isAdult
                }

        fun setIsBackfill(isBackfill: Boolean): Builder = apply { this.isBackfill = isBackfill }

        fun setIsFuzzySearch(isFuzzy: Boolean): Builder = apply { this.isFuzzySearch = isFuzzy }

        fun setIsSelected(isSelected: Boolean): Builder = apply { this.isSelected = isSelected }

        fun setIsVoucher(isVoucher: Boolean): Builder = apply { this.isVoucher = isVoucher }

        fun setItemUrl(itemUrl: String?): Builder = apply { this.itemUrl = itemUrl }

        fun setKeywordSuggestion(keywordSuggestion: MNCKeywordSuggestion?): Builder =
                apply {
                    this.keywordSuggestion = keywordSuggestion
                }

        fun setLikeCount(likeCount: Int): Builder = apply { this.likeCount = likeCount }

        fun setListPrice(price: Double): Builder = apply { this.listPrice = price }

        fun setMaxPrice(price: Double): Builder = apply { this.maxPrice = price }

        fun setMetroExpressCity(city: String?): Builder = apply { this.metroExpressCity = city }

        fun setMetroExpressDistrict(district: String?): Builder =
                apply {
                    this.metroExpressDistrict = district
                }

        fun setMidasRating(avgRating: Float): Builder = apply { this.midasRating = avgRating }

        fun setMidasRatingCount(ratingCount: Int): Builder =
                apply {
                    this.midasRatingCount = ratingCount
                }

        fun setMinPrice(price: Double): Builder = apply { this.minPrice = price }

        fun setMultiImages(multiImages: MNCMultiImage?): Builder =
                apply {
                    this.multiImages = multiImages
                }

        fun setOptions(options: List<String>?): Builder =
                apply {
                    this.options.clear()
                    this.options.addAll(options ?: emptyList())
                }

        // Unlike the other list setters, this one takes a non-null list and declares no return
        // type. apply still returns the Builder, so chaining keeps working.
        fun setPredictedCategoryIds(ids: List<String>) =
                apply {
                    predictedCategoryIds.clear()
                    predictedCategoryIds.addAll(ids)
                }

        fun setProductSuggestion(productSuggestion: MNCProductSuggestion?): Builder =
                apply {
                    this.productSuggestion = productSuggestion
                }

        fun setProductTags(tags: List<String>?): Builder =
                apply {
                    productTags.clear()
                    productTags.addAll(tags ?: emptyList())
                }

        fun setPromotions(promotions: List<MNCPromotion>?): Builder =
                apply {
                    this.promotions.clear()
                    this.promotions.addAll(promotions ?: emptyList())
                }

        fun setProperty(property: MNCProperty?): Builder = apply { this.property = property }

        fun setRatingCount(count: Int): Builder = apply { this.ratingCount = count }

        fun setSalesVolume(salesVolume: Int): Builder = apply { this.salesVolume = salesVolume }

        fun setScSaleRank(rank: Int): Builder = apply { this.scSaleRank = rank }

        fun setSellerEvents(sellerEvents: List<MNCSellerEvent>?): Builder =
                apply {
                    this.sellerEvents.clear()
                    this.sellerEvents.addAll(sellerEvents ?: emptyList())
                }

        fun setShipCodePromotions(shipCodePromotions: List<MNCPromotion>?): Builder =
                apply {
                    this.shipCodePromotions.clear()
                    this.shipCodePromotions.addAll(shipCodePromotions ?: emptyList())
                }

        fun setShipmentPromotions(shipmentPromotions: List<MNCShipmentPromotion>?): Builder =
                apply {
                    this.shipmentPromotions.clear()
                    this.shipmentPromotions.addAll(shipmentPromotions ?: emptyList())
                }

        fun setShippingInfo(shippingInfo: MNCShippingInfo?): Builder =
                apply {
                    this.shippingInfo = shippingInfo
                }

        fun setShortDesc(shortDesc: String?): Builder = apply { this.shortDesc = shortDesc }

        fun setSmartCollection(smartCollection: MNCSmartCollection?): Builder =
                apply {
                    this.smartCollection = smartCollection
                }

        fun setStartTime(startTime: Long): Builder = apply { this.startTime = startTime }

        fun setTaxonomyCategories(taxonomyCategories: List<String>?): Builder =
                apply {
                    this.taxonomyCategories.clear()
                    this.taxonomyCategories.addAll(taxonomyCategories ?: emptyList())
                }

        fun setTitle(title: String?): Builder = apply { this.title = title }

        fun setTotalSalesCount(count: Int): Builder = apply { this.totalSalesCount = count }

        fun setVideos(videos: List<MNCVideo>?): Builder =
                apply {
                    this.videos.clear()
                    this.videos.addAll(videos ?: emptyList())
                }

        fun setZipCodes(zipCodes: List<String>?): Builder =
                apply {
                    this.zipCodes.clear()
                    this.zipCodes.addAll(zipCodes ?: emptyList())
                }
    }

    // Creates a new Builder, runs init with it as receiver, and builds. Example: buildProduct { id
    // = "p1"; currentPrice = 100.0 } gives a product with those values and defaults elsewhere.
    // Omitting id makes build throw.
    companion object {
        fun buildProduct(init: Builder.() -> Unit) = Builder().apply(init).build()
    }
}

/**
 * Sas and Shopping both become MNCAppProperty.Sas, and Auction maps to Auction. Every other value,
 * including Store and a null property, becomes Yahoo.
 */
val MNCProduct.appProperty: MNCAppProperty
    get() = when (property) {
        MNCProperty.Auction -> MNCAppProperty.Auction
        MNCProperty.Sas, MNCProperty.Shopping -> MNCAppProperty.Sas
        else -> MNCAppProperty.Yahoo
    }

/**
 * Keeps only basic promotions, then takes the lowest price. Here a null price counts as 0F, the
 * reverse of getPromotionPrice, so an unpriced basic promotion beats priced ones. Example: basic
 * prices [null, 50] return the unpriced one. Returns null when no promotion is basic.
 */
fun MNCProduct.getBasicPromotionWithLowestPrice(): MNCPromotion? {
    return promotions.filter { it.isBasicPromotion() }.minByOrNull { it.price ?: 0F }
}

/**
 * Both cross-promotion accessors scan in list order and return the first match. Between them, they
 * split the list by the zero-weight test.
 */
val MNCProduct.firstCrossPromotion: MNCPromotion?
    get() = crossStorePromotions.firstOrNull { !it.isCrossPromotionWeightZero() }

val MNCProduct.firstCrossPromotionWithWeightZero: MNCPromotion?
    get() = crossStorePromotions.firstOrNull { it.isCrossPromotionWeightZero() }

/**
 * Uses list order, not the lowest price. Gives 0F when the list is empty or the first promotion
 * has no price.
 */
fun MNCProduct.getFirstPromotionPrice(): Float = promotions.firstOrNull()?.price ?: 0F

/**
 * Uppercases with Locale.ENGLISH so the result does not depend on the device locale's case rules,
 * then matches the first entry whose value equals that text. Matching only succeeds for entries
 * whose value is stored in uppercase. A status with no matching entry gives null.
 */
val MNCProduct.productStatus: MNCProductStatus?
    get() = MNCProductStatus.values().firstOrNull { it.value == status?.uppercase(Locale.ENGLISH) }

/**
 * The gate uses the lowest promotion price, but the type is read from the first promotion in list
 * order, which need not be the lowest-priced one. The -1.0f result for no priced promotion fails
 * the > 0 test, giving null.
 */
val MNCProduct.promotionType: Int?
    get() = when {
        getPromotionPrice() > 0 -> promotions.getOrNull(0)?.activityRules?.type
        else -> null
    }

fun MNCProduct.hasCampaign(): Boolean = campaigns.isNotEmpty()

fun MNCProduct.hasV3Promotion(): Boolean = options.contains("HAS_ACTIVITY")

/**
 * This and the isSas, isShopping and isStore checks compare the property for equality, so a null
 * property makes them all false.
 */
val MNCProduct.isAuction: Boolean
    get() = property == MNCProperty.Auction

/**
 * Uses the first promotion's price against currentPrice, comparing a Float to a Double. Example:
 * first price 80 with currentPrice 100.0 gives true. With no promotions the price is 0F, which
 * gives false.
 */
val MNCProduct.isFlashSale: Boolean
    get() {
        val promotionPrice = getFirstPromotionPrice()
        return promotionPrice > 0 && promotionPrice < currentPrice
    }

val MNCProduct.isLowPrice: Boolean
    get() = events.any { it.isLowPrice }

/**
 * The constructor defaults both prices to 0.0, so unless both minPrice and maxPrice were given
 * positive values this is false, even if one is set.
 */
val MNCProduct.isMultiPrice: Boolean
    get() = minPrice > 0 && maxPrice > 0

val MNCProduct.isPriceDown: Boolean
    get() = options.contains("is_price_adjust")

val MNCProduct.isSas: Boolean
    get() = property == MNCProperty.Sas

val MNCProduct.isShopping: Boolean
    get() = property == MNCProperty.Shopping

val MNCProduct.isStore: Boolean
    get() = property == MNCProperty.Store

/**
 * The same event must be both marked as used and active. A used event and a separate active event
 * do not count.
 */
val MNCProduct.isUsed: Boolean
    get() = events.any { it.isUsedProduct && it.isActive }

/**
 * The V3 variant relies only on the HAS_DISCOUNT option and ignores promotion prices, unlike
 * isFlashSale.
 */
val MNCProduct.isV3FlashSale: Boolean
    get() = options.contains("HAS_DISCOUNT")

val MNCProduct.isV3PriceDown: Boolean
    get() = options.contains("IS_PRICE_ADJUST")
