/*
 * Maps UtherProduct network models into MNCProduct models. It turns numeric strings into numbers
 * with zero fallbacks, status strings into MNCProductStatus, ISO-8601 timestamps into epoch
 * seconds, and nested image, category, coupon and seller-event data into their model types. The
 * public entry points differ only in how related entities are supplied: convertProducts calls the
 * converter-taking convertProduct for each item, and that overload wraps each optional converter
 * in a lambda. It then hands the lambdas to the lambda-taking convertProduct, which does the
 * building. The remaining private helpers are called from inside that one builder block.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCMultiImage
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductStatus
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSellerEvent
import com.yahoo.mobile.client.android.monocle.model.MNCCoupon
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherProduct
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils
import java.util.concurrent.TimeUnit

class UtherProductConverterV3 {


    /** Converts Product with referenced entity converters(Event, ShipCodePromotion, BigCrossStorePromotion, Coupon, Seller */
    fun convertProduct(
        product: UtherProduct,
        index: Int,
        offset: Int,
        eventConverter: UtherEventConverterV3? = null,
        shipCodePromotionConverter: UtherShipCodePromotionConverter? = null,
        crossStorePromotionConverter: UtherBigCrossStorePromotionConverter? = null,
        couponConverter: UtherCouponConverterV3? = null,
        sellerConverter: UtherSellerConverterV3? = null
    ) = convertProduct(
        product,
        index,
        offset,
        { eventConverter?.convertEvents(product.eventTags) },
        { shipCodePromotionConverter?.convertPromotions(product.shipCodePromotions) },
        { crossStorePromotionConverter?.convertPromotions(product.bigCrossStorePromotions) },
        { couponConverter?.convertCoupons(product.coupons) },
        { sellerConverter?.getSeller(product.sellerId) }
    )

    /**
     * Each product gets its list position as index, and every item in the batch shares the same
     * converter instances.
     */
    fun convertProducts(
        products: List<UtherProduct>,
        offset: Int = 0,
        eventConverter: UtherEventConverterV3? = null,
        shipCodePromotionConverter: UtherShipCodePromotionConverter? = null,
        crossStorePromotionConverter: UtherBigCrossStorePromotionConverter? = null,
        couponConverter: UtherCouponConverterV3? = null,
        sellerConverter: UtherSellerConverterV3? = null
    ) = products.mapIndexed { index, uProduct ->
        convertProduct(
            uProduct,
            index,
            offset,
            eventConverter,
            shipCodePromotionConverter,
            crossStorePromotionConverter,
            couponConverter,
            sellerConverter
        )
    }

    /** Converts Product with Extra, MultiImage, Image */
    fun convertProduct(
        product: UtherProduct,
        index: Int,
        offset: Int,
        convertEvents: () -> List<MNCEvent>?,
        convertShipCodePromotions: () -> List<MNCPromotion>?,
        convertBigCrossStorePromotions: () -> List<MNCPromotion>?,
        convertCoupons: () -> List<MNCCoupon>?,
        convertSeller: () -> MNCSeller?
    ): MNCProduct {
        // Built once before the builder so the same object feeds both setMultiImages and setImages
        // below.
        val multiImage = convertMultiImages(product)

        return MNCProduct.buildProduct {
            setId(product.productId)
            setTitle(product.title)
            setShortDesc(product.subtitle)
            setCategoryIds(convertCategoryIds(product))
            // A missing or non-numeric string such as "abc" falls back to 0.0, so a zero price can
            // mean either absent or truly zero; the prices and counts below follow the same rule.
            setCurrentPrice(product.currentPrice?.toDoubleOrNull() ?: 0.0)
            setListPrice(product.marketPrice?.toDoubleOrNull() ?: 0.0)
            setBiddingPrice(product.biddingPrice?.toDoubleOrNull() ?: 0.0)
            setMinPrice(product.minPrice?.toDoubleOrNull() ?: 0.0)
            setMaxPrice(product.maxPrice?.toDoubleOrNull() ?: 0.0)
            setOptions(product.flags)
            setDeliveryTypes(product.deliveryTypes)
            setStatus(convertProductStatus(product))
            setLikeCount(product.likeCount?.toIntOrNull() ?: 0)
            setBidCount(product.numberOfBiddings?.toIntOrNull() ?: 0)
            setBuyCount(product.salesVolume?.toIntOrNull() ?: 0)
            setMultiImages(multiImage)
            setImages(multiImage.images)
            setImageUrl(product.mainImageURL)
            setItemUrl(product.productURL)
            setProperty(product.propertyCode.toProperty())
            // For example, index 2 with offset 20 gives 22, so positions keep counting across
            // batches converted with different offsets.
            setIndexOfProducts(index + offset)
            setTaxonomyCategories(convertTaxonomyCategories(product))

            setIsAdultProduct(product.isAdultProduct())
            setCustomTags(product.customTags)
            setDynamicCoupon(convertDynamicCoupon(product))

            // Related Entities
            setEvents(convertEvents())
            // Seller events come straight from the product, unlike the lambda-supplied entities
            // around it. Each lambda runs once here, and one whose converter was null yields null.
            setSellerEvents(convertSellerEvents(product))
            setCoupons(convertCoupons())
            setShipCodePromotions(convertShipCodePromotions())
            setCrossStorePromotions(convertBigCrossStorePromotions())
            // The seller lambda runs only here, and its result goes into the extra block rather
            // than onto the product itself.
            setExtra(convertExtra(product, convertSeller()))

            setMetroExpressCity(product.metroExpressCity)

            setMidasRating(product.ratingScore?.toFloatOrNull() ?: 0f)
            setMidasRatingCount(product.ratingCount?.toIntOrNull() ?: 0)

            // End time is set only when endTs is present; the parsed value is treated as
            // milliseconds and stored as seconds, e.g. 1700000000000 becomes 1700000000.
            product.endTs?.let { endTimeStr ->
                setEndTime(
                    TimeUnit.MILLISECONDS.toSeconds(
                        DateTimeUtils.getTimeForISO8601(
                            endTimeStr
                        )
                    )
                )
            }
        }
    }

    // Convert Product

    private fun convertCategoryIds(product: UtherProduct): List<String> {
        // A null category list gives an empty list, and categories without an id are dropped
        // rather than kept as nulls.
        return (product.categories ?: emptyList()).mapNotNull { it.id }
    }

    private fun convertMultiImages(product: UtherProduct): MNCMultiImage {
        // Every productImages entry yields one dimensions object, small before large. A size whose
        // url, width or height is missing or unparsable is skipped, so an entry may end up with no
        // dimensions yet still keeps its slot.
        val images = product.productImages.orEmpty().mapTo(ArrayList()) { uImageDimensions ->
            MNCImageDimensions.buildImageDimensions {
                uImageDimensions.small?.convertImage()?.let { addImageDimension(it) }
                uImageDimensions.large?.convertImage()?.let { addImageDimension(it) }
            }
        }
        return MNCMultiImage.buildMultiImage {
            setImages(images)
        }
    }

    private fun convertProductStatus(product: UtherProduct): MNCProductStatus {
        // An unrecognised or null stockStatus is treated the same as NO_LONGER_BE_SOLD.
        return when (product.stockStatus) {
            "NORMAL" -> MNCProductStatus.Online
            "NO_LONGER_BE_SOLD" -> MNCProductStatus.Discontinued
            "PRIORITY_DISPLAY" -> MNCProductStatus.OnlineNoSell
            "OUT_OF_STOCK" -> MNCProductStatus.OnlineNoStock
            else -> MNCProductStatus.Discontinued
        }
    }

    private fun convertTaxonomyCategories(product: UtherProduct): List<String> {
        return (product.taxonomies ?: emptyList()).mapNotNull { it.id }
    }

    private fun convertDynamicCoupon(product: UtherProduct): MNCDynamicCoupon? {
        // Yields null when there is no coupon or isCouponAvailable is false. The return null
        // inside the constructor arguments leaves the whole function, so a missing productId or
        // couponTitle also drops the coupon.
        return product.dynamicCoupon?.takeIf { it.isCouponAvailable }?.let { dynamicCoupon ->
            MNCDynamicCoupon(
                productId = dynamicCoupon.productId ?: return null,
                couponTitle = dynamicCoupon.couponTitle ?: return null,
                status = dynamicCoupon.couponGivenStatus?.let {
                    // Only the exact string "success" marks the coupon as given; any other value,
                    // or none, leaves it available.
                    if (it == "success") {
                        MNCDynamicCoupon.Status.Given
                    } else {
                        MNCDynamicCoupon.Status.Available
                    }
                } ?: MNCDynamicCoupon.Status.Available
            )
        }
    }


    private fun convertExtra(
        product: UtherProduct,
        seller: MNCSeller?
    ): MNCExtra {
        return MNCExtra.buildExtra {
            // Same bid count as setBidCount on the product, parsed the same way.
            this.setBidCount(product.numberOfBiddings?.toIntOrNull() ?: 0)
            this.setLocation(product.location)
            this.setSeller(seller)
            this.setShippingFee(product.shipFee?.toFloatOrNull() ?: 0f)
        }
    }

    private fun convertSellerEvents(product: UtherProduct): List<MNCSellerEvent>? {
        // A null tag list gives null rather than an empty list. Each entry needs a tag, both
        // timestamps and a non-empty icon, and the null checks also smart-cast these values for
        // the calls below.
        return product.sellerEventTags?.mapNotNull { eventTag ->
            if (eventTag.tag != null && eventTag.startTs != null && eventTag.endTs != null
                && !eventTag.icon.isNullOrEmpty()
            ) {
                MNCSellerEvent.buildSellerEvent {
                    this.setTag(eventTag.tag)
                    this.setIcon(eventTag.icon)
                    this.setStartTime(
                        TimeUnit.MILLISECONDS.toSeconds(
                            DateTimeUtils.getTimeForISO8601(
                                eventTag.startTs
                            )
                        )
                    )
                    this.setEndTime(
                        TimeUnit.MILLISECONDS.toSeconds(
                            DateTimeUtils.getTimeForISO8601(
                                eventTag.endTs
                            )
                        )
                    )
                }
            } else {
                null
            }
        }
    }
}
