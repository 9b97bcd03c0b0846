/*
 * Turns raw UtherProduct records, whose fields mostly arrive as strings, into MNCProduct models.
 * Numbers are parsed with fallbacks to zero, incomplete nested entries are dropped, and flags and
 * a status are derived from the raw fields. convertProducts walks a list and passes each record
 * and its position to convertProduct, which builds the product through MNCProduct.buildProduct and
 * calls the private helpers for each nested piece. The only shared state is the
 * predictedCategoryIds list given at construction, which is attached unchanged to every product.
 * Promotion and event data are filled in only when the matching converter is passed, and coupons
 * are derived from the converted events, so they need the event converter too.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCCouponType
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCMultiImage
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSellerEvent
import com.yahoo.mobile.client.android.monocle.model.MNCShippingInfo
import com.yahoo.mobile.client.android.monocle.model.MNCShippingInfoFee
import com.yahoo.mobile.client.android.monocle.model.MNCVideo
import com.yahoo.mobile.client.android.monocle.model.uther.UtherCommonItem
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherVideo

/**
 * The default empty list means products built without category predictions still receive a
 * non-null list.
 */
internal class UtherProductConverter(private val predictedCategoryIds: List<String> = emptyList()) {

    private fun convertAds(product: UtherProduct): MNCAd {
        // Each ad flag is true only when its string field is exactly "1"; null, "0" or any other
        // text gives false.
        return MNCAd.Builder()
            .setIsHighlight(product.mobileHighlight == "1")
            .setIsTopAd(product.mobileHighPriority == "1")
            .setIsAd(product.mobilePriority == "1")
            .setIsDynamicAD(product.isDynamicAd)
            .build()
    }

    private fun convertCampaigns(product: UtherProduct): List<MNCCampaign>? {

        // Campaigns without an id are dropped, and a null campaign list stays null rather than
        // becoming empty.
        return product.redeemableCampaigns?.mapNotNull { campaign ->
            val id = campaign.id ?: return@mapNotNull null
            MNCCampaign.buildCampaign {
                setId(id)
            }
        }
    }

    private fun convertCategoryIds(product: UtherProduct): List<String> {
        // Category levels keep the order cat0 to cat6 and skip nulls. A product with only cat0 and
        // cat2 yields a two-element list, so list positions no longer match level numbers.
        return listOfNotNull(
            product.cat0,
            product.cat1,
            product.cat2,
            product.cat3,
            product.cat4,
            product.cat5,
            product.cat6
        )
    }

    private fun convertCoupons(events: List<MNCEvent>?): List<MNCCoupon>? {
        // Events that are not coupons, or whose coupon type resolves to None, map to null and are
        // removed by mapNotNull; a null event list gives null.
        return events?.mapNotNull { event ->
            val couponType = if (event.isCoupon) {
                // The "coupon:" prefix is stripped before lookup, so a type of "coupon:x" is
                // resolved from "x"; a type without the prefix is passed through unchanged.
                MNCCouponType.fromValue(event.type.removePrefix("coupon:"))
            } else {
                MNCCouponType.None
            }

            if (event.isCoupon && couponType != MNCCouponType.None) {
                MNCCoupon.buildCoupon {
                    setId(event.id)
                    setTitle(event.title)
                    setType(couponType)
                    setUrl(event.url)
                    setDescription(event.description)
                    setShortDescription(event.shortDescription)
                    setStartTime(event.startTime)
                    setEndTime(event.endTime)
                    setGroupId(event.groupId)
                }
            } else {
                null
            }
        }
    }

    private fun convertExtra(product: UtherProduct): MNCExtra {
        // A missing or unparsable bid count, type or shipping price becomes zero. The seller may
        // be null when convertSeller finds no usable id or name.
        return MNCExtra.Builder()
            .setBidCount(product.numBids?.toIntOrNull() ?: 0)
            .setLocation(product.location)
            .setType(product.gdTypeNew?.toIntOrNull() ?: 0)
            .setSeller(convertSeller(product))
            .setShippingFee(product.shipPrice?.toFloatOrNull() ?: 0.0f)
            .build()
    }

    private fun convertItems(items: List<UtherCommonItem>?): List<String>? {
        // Null entries are dropped, and a null input list gives null rather than an empty list.
        return items?.mapNotNull { item ->
            item.item
        }
    }

    private fun convertMultiImages(product: UtherProduct): MNCMultiImage {
        return MNCMultiImage.Builder()
            .setImages(product.multiImages?.mapNotNull { image ->
                val (xLarge, yLarge) = image.xyLarge
                    ?.split("x")
                    ?.takeIf { it.size >= 2 }
                    ?.map { it.toIntOrNull() ?: 0 }
                    ?: return@mapNotNull null

                if (xLarge <= 0 || yLarge <= 0) return@mapNotNull null

                val (xSmall, ySmall) = image.xySmall
                    ?.split("x")
                    ?.takeIf { it.size >= 2 }
                    ?.map { it.toIntOrNull() ?: 0 }
                    ?: return@mapNotNull null

                if (xSmall <= 0 || ySmall <= 0) return@mapNotNull null

                // The large image is added before the small one, and both carry the product's
                // adult flag.
                MNCImageDimensions.Builder()
                    .addImageDimension(
                        MNCImage.buildImage {
                            setUrl(image.urlLarge)
                            setWidth(xLarge)
                            setHeight(yLarge)
                        }
                    )
                    .addImageDimension(
                        MNCImage.buildImage {
                            setUrl(image.urlSmall)
                            setWidth(xSmall)
                            setHeight(ySmall)
                        }
                    )
                    .setIsAdultImage(product.isAdultItem)
                    .build()
            } ?: emptyList())
            .build()
    }

    private fun convertProductStatus(product: UtherProduct): MNCProductStatus {
        // Status is chosen first by property. For example, property "3" with status "5" gives
        // OnlineNoStock. Property "4" with a null stockStatus gives Online, because only "0" means
        // no stock. Any other property, including null, gives Online.
        return when (product.property) {
            "3", "12" -> if (product.status == "1" || product.status == "2") {
                MNCProductStatus.Online
            } else {
                MNCProductStatus.OnlineNoStock
            }

            "4" -> if (product.stockStatus == "0") {
                MNCProductStatus.OnlineNoStock
            } else {
                MNCProductStatus.Online
            }

            "5" -> when (product.exposureStatus) {
                "60" -> MNCProductStatus.OnlineNoSell
                "70" -> MNCProductStatus.OnlineNoStock
                "80" -> MNCProductStatus.Discontinued
                else -> MNCProductStatus.Online
            }

            else -> MNCProductStatus.Online
        }
    }

    private fun convertSeller(product: UtherProduct): MNCSeller? {
        // auid takes precedence over seller for the id; with neither present, no seller is built.
        val sellerId = (product.auid ?: product.seller) ?: return null
        // An empty store name falls back to auid. Trace: auid null, seller "s1", storeName ""
        // gives an id of "s1", but the name is null, so the whole seller is null.
        val storeName = (product.storeName?.takeIf { it.isNotEmpty() } ?: product.auid) ?: return null

        return MNCSeller.buildSeller {
            setId(sellerId)
            setName(storeName)
            // Negative ratings are clamped to zero, and unparsable values also give zero.
            setRatingAvg(product.newRatingAvg?.toFloatOrNull()?.coerceAtLeast(0.0f) ?: 0.0f)
            setRatingCount(product.ratingPeople?.toIntOrNull()?.coerceAtLeast(0) ?: 0)
            setUrl(product.sellerUrl)
        }
    }

    private fun convertSellerEvents(product: UtherProduct): List<MNCSellerEvent>? {
        // Tags lacking a tag, start time, end time or a non-empty icon are skipped.
        return product.sellerEventTags?.mapNotNull { sellerEvent ->
            if (sellerEvent.tag == null || sellerEvent.startTime == null ||
                sellerEvent.endTime == null || sellerEvent.icon.isNullOrEmpty()
            ) {
                return@mapNotNull null
            }

            MNCSellerEvent.buildSellerEvent {
                setTag(sellerEvent.tag)
                setIcon(sellerEvent.icon)
                // The check above guarantees non-null time strings, but non-numeric ones still
                // fall back to 0.
                setStartTime(sellerEvent.startTime?.toLongOrNull() ?: 0)
                setEndTime(sellerEvent.endTime?.toLongOrNull() ?: 0)
            }
        }
    }

    private fun convertShippingInfo(product: UtherProduct): MNCShippingInfo? {
        // Without shipping info the result is null; the nested fee is mapped only when present.
        val shippingInfo = product.shippingInfo ?: return null

        return MNCShippingInfo(
            name = shippingInfo.name,
            feeType = shippingInfo.feeType,
            fee = shippingInfo.fee
                ?.let { MNCShippingInfoFee(amount = it.amount, condition = it.condition) }
        )
    }

    private fun convertTaxonomyCategories(product: UtherProduct): List<String> {
        // Taxonomy levels keep the order cat0 to cat2 and skip nulls, just as convertCategoryIds
        // does.
        return listOfNotNull(
            product.taxonomyCat0,
            product.taxonomyCat1,
            product.taxonomyCat2
        )
    }

    private fun convertVideo(video: UtherVideo): MNCVideo? {
        // Each return inside the arguments aborts the whole video. A missing field, or a width or
        // height that does not parse as an integer, makes the result null.
        return MNCVideo(
            url = video.url ?: return null,
            width = video.width?.toIntOrNull() ?: return null,
            height = video.height?.toIntOrNull() ?: return null,
            thumbnailUrl = video.thumbnail ?: return null,
            type = video.type ?: return null,
        )
    }

    private fun convertVideos(video: UtherVideo?): List<MNCVideo>? {
        // Yields at most one video: null when the input is null or incomplete, otherwise a
        // one-element list.
        return video?.let { convertVideo(it) }?.let { listOf(it) }

    }

    fun convertProduct(
        product: UtherProduct,
        index: Int,
        offset: Int,
        crossStorePromotionConverter: UtherCrossStorePromotionConverter? = null,
        eventConverter: UtherEventConverter? = null
    ): MNCProduct {
        // Converted once, so the same object supplies both setMultiImages and setImages.
        val multiImages = convertMultiImages(product)

        return MNCProduct.buildProduct {
            setId(product.productId)
            setTitle(product.title)
            setFilterCluster(product.filterCluster)
            setShortDesc(product.hotSaleTitle)
            setDescription(product.description)
            setCategoryIds(convertCategoryIds(product))
            // Missing or unparsable prices become 0.0, so a zero price cannot be told apart from
            // an absent one.
            setBuyPrice(product.buyPrice?.toDoubleOrNull() ?: 0.0)
            setListPrice(product.listPrice?.toDoubleOrNull() ?: 0.0)
            setCurrentPrice(product.price?.toDoubleOrNull() ?: 0.0)
            setMinPrice(product.minPrice?.toDoubleOrNull() ?: 0.0)
            setMaxPrice(product.maxPrice?.toDoubleOrNull() ?: 0.0)
            setDiscountWording(product.discountWording)
            setDiscountPercent(product.discountPercent ?: 0)
            setOptions(convertItems(product.options))
            setDeliveryTypes(convertItems(product.deliverType))
            setShippingInfo(convertShippingInfo(product))
            setCityCodes(convertItems(product.cityCode))
            setZipCodes(convertItems(product.zipCode))
            setStatus(convertProductStatus(product))
            // The voucher flag is true only when cat0 equals this exact id string.
            setIsVoucher(product.cat0 == "152984510")
            setMultiImages(multiImages)
            setImages(multiImages.images)
            setImageUrl(product.image)
            setImgUri(product.imgUri)
            setCampaigns(convertCampaigns(product))
            setStartTime(product.startTime?.toLongOrNull() ?: 0)
            setEndTime(product.endTime?.toLongOrNull() ?: 0)
            setDuplicateItem(product.isDuplicateItem)
            setDuplicateGroupId(product.groupId)
            setLikeCount(product.likeCount)
            setBidCount(product.numBids?.toIntOrNull() ?: 0)
            setBuyCount(product.buyCount?.toIntOrNull() ?: 0)
            setItemUrl(product.itemUrl)
            setAds(convertAds(product))
            setExtra(convertExtra(product))
            setProperty(product.property.toProperty())
            setMidasRating(product.midasRating?.toFloatOrNull() ?: 0.0f)
            setMidasRatingCount(product.midasRatingCount?.toIntOrNull() ?: 0)
            setIsVoucher(product.cat0 == "152984510")
            setFilterTags(convertItems(product.filterTags))
            // Gives the position in the combined result. For example, index 2 within a page
            // converted with offset 20 gives 22.
            setIndexOfProducts(index + offset)

            // Cross Store Promotion
            if (crossStorePromotionConverter != null) {
                // Promotions and cross-store promotions are set only when a cross-store converter
                // is supplied; otherwise this call never sets them.
                setPromotions(product.convertPromotionList(crossStorePromotionConverter))
                setCrossStorePromotions(
                    crossStorePromotionConverter.convertCrossStorePromotions(
                        product.crossPromoActIds
                    )
                )
            }

            setTaxonomyCategories(convertTaxonomyCategories(product))

            // Client Service
            setMetroExpressCity(product.metroExpressCity)
            setMetroExpressDistrict(product.metroExpressDistrict)

            // Events
            if (eventConverter != null) {
                // The converted events are computed once and reused for coupons, so coupons come
                // only from events this converter returns.
                val events = eventConverter.convertEvents(product.events, product.eventTags)
                setEvents(events)
                setCoupons(convertCoupons(events))
            }

            setSellerEvents(convertSellerEvents(product))
            // The same list is attached to every product built by this converter instance.
            setPredictedCategoryIds(predictedCategoryIds)
            setCustomFields(product.customFields)
            setProductTags(convertItems(product.productTags))
            setVideos(convertVideos(product.video))
            setHasStoreCampaign(product.hasStoreCampaign == "1")
            setIsAdultProduct(product.isAdultItem)
            // As with the ad flags, these string flags are true only for the exact value "1".
            setIsFuzzySearch(product.isFuzzy == "1")
            setTotalSalesCount(product.totalSalesCount?.toIntOrNull() ?: 0)
            setScSaleRank(product.scSaleRank?.toIntOrNull() ?: 0)
            setRatingCount(product.ratingCount?.toIntOrNull() ?: 0)
            setGlobalRating(product.globalRating?.toFloatOrNull() ?: 0f)
        }
    }

    fun convertProducts(
        products: List<UtherProduct>,
        offset: Int = 0,
        crossStorePromotionConverter: UtherCrossStorePromotionConverter,
        eventConverter: UtherEventConverter
    ): List<MNCProduct> {
        // Both converters are required here, so every product from this path gets promotions,
        // events and coupons. The index counts from 0 within this list and is combined with the
        // offset.
        return products.mapIndexed { index, product ->
            convertProduct(
                product,
                index,
                offset,
                crossStorePromotionConverter,
                eventConverter
            )
        }
    }
}
