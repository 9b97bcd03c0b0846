/*
 * Binds one product item by giving each part of the spec to its own presenter, in a fixed order,
 * against the matching views of a single holder. Image, title, price, bottom info and bottom
 * action are always bound. Every other part is skipped when its holder view or its optional spec
 * part is null. A new presenter is made for each part on each call, so no state carries over
 * between binds.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductPresenter constructor(
    private val spec: MNCProductPresentSpec
) {
    fun bindTo(holder: MNCItemViewHolder) {
        ProductImagePresenter(spec.imageSpec).bindTo(holder)
        ProductTitlePresenter(spec.titleSpec).bindTo(holder.productName)
        // The four price views are passed separately so the price presenter fills all of them from
        // one spec.
        ProductPricePresenter(spec.priceSpec).bindTo(
            holder.price1,
            holder.price2,
            holder.priceHint,
            holder.discountTag
        )
        // The mask specs are passed as they are, so only the presence of the holder view decides
        // whether these two run.
        holder.restrictedMask?.also {
            ProductRestrictedMaskPresenter(spec.restrictedMaskSpec).bindTo(it)
        }
        holder.soldOutMaskText?.also {
            ProductMaskPresenter(spec.maskSpec)
                .bindTo(it)
        }
        // Both the view and the spec part must be present. When one is missing, nothing here
        // resets the view, so it keeps whatever was bound to it before.
        holder.priorityTag?.also { priorityTag ->
            spec.eventTagSpec?.also { ProductEventTagPresenter(it).bindTo(priorityTag) }
        }
        // Parts that take the whole holder are gated only by their spec. Their presenters pick out
        // the views they need.
        spec.adsSpec?.also {
            ProductAdsPresenter(it).bindTo(holder)
        }
        holder.tags?.also { tagsView ->
            spec.tagListSpec?.also {
                ProductTagListPresenter(it).bindTo(tagsView)
            }
        }
        spec.subTitleSpec?.also {
            ProductSubTitlePresenter(it)
                .bindTo(holder)
        }
        holder.moreButton?.also { moreButton ->
            spec.moreButtonSpec?.also {
                ProductMoreButtonPresenter(it).bindTo(moreButton)
            }
        }
        spec.likeButtonSpec?.also {
            ProductLikeButtonPresenter(it).bindTo(holder)
        }
        spec.likeCountSpec?.also {
            ProductLikeCountPresenter(it).bindTo(holder)
        }
        holder.topTag?.also { topTag ->
            spec.topTagSpec?.also {
                ProductTopTagPresenter(it).bindTo(topTag)
            }
        }
        holder.topPromoImg?.also { topPromoImg ->
            spec.topPromoImageSpec?.also {
                ProductTopPromoImagePresenter(it).bindTo(topPromoImg)
            }
        }
        // Depending on the spec, this sets either the play button view or the grid image
        // indicator.
        spec.playButtonSpec?.also {
            ProductPlayButtonPresenter(it).bindTo(holder)
        }
        holder.sourceButton?.also { sourceButton ->
            spec.sourceButtonSpec?.also {
                ProductSourceButtonPresenter(it).bindTo(sourceButton)
            }
        }
        holder.locationTag?.also { locationTag ->
            spec.locationSpec?.also {
                ProductLocationPresenter(it).bindTo(locationTag)
            }
        }
        spec.ratingSpec?.also {
            ProductRatingPresenter(it).bindTo(holder)
        }
        spec.crossPropertySourceSpec?.also {
            ProductCrossPropertySourcePresenter(it).bindTo(holder)
        }
        // Bottom info and bottom action are always bound, unlike the optional parts around them.
        ProductBottomInfoPresenter(spec.bottomInfoSpec).bindTo(holder)
        ProductBottomActionPresenter(spec.bottomActionSpec).bindTo(holder)
        spec.timeLeftSpec?.also {
            ProductTimeLeftPresenter(it).bindTo(holder)
        }
        holder.ratingsAndSalesView?.also { ratingsAndSalesView ->
            spec.ratingsAndSalesSpec?.also {
                ProductRatingsAndSalesPresenter(it).bindTo(ratingsAndSalesView)
            }
        }
        spec.bidCountSpec?.also {
            ProductBidCountPresenter(it).bindTo(holder)
        }
    }
}
