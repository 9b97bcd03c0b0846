/*
 * Binds one video item onto its view holder by handing each part of a ready-made
 * VideoDdPresenterSpec to a matching section presenter, along with the holder views that section
 * fills. VideoDdPresenterFactory builds the spec, and bindTo passes its parts to the views.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder

class VideoDdPresenter(private val spec: VideoDdPresenterSpec) {

    /**
     * Each call builds new section presenters and keeps none of them, so rebinding a recycled
     * holder with another spec reuses no earlier presenter.
     */
    fun bindTo(holder: VideoDdViewHolder) {
        ProductTitlePresenter(spec.titleSpec).bindTo(holder.title)
        ProductPricePresenter(spec.priceSpec).bindTo(holder.price1, holder.price2, holder.priceHint)
        // The tags view may be absent from this holder; when holder.tags is null, the tag list
        // spec is ignored.
        holder.tags?.let { ProductTagListPresenter(spec.tagListSpec).bindTo(it) }
        ProductBottomInfoPresenter(spec.bottomInfoPresetSpec).bindTo(
            bottomInfoRightHolder = holder.bottomRightInfo,
            bottomInfoLeftHolder = holder.bottomLeftInfo,
            bottomInfoCenterHolder = holder.bottomCenterInfo,
            productSourceHolder = holder.productSource
        )
        ProductBottomActionPresenter(spec.bottomActionSpec).bindTo(
            actionRightHolder = holder.bottomRightAction,
            actionCenterHolder = holder.bottomCenterAction,
            similarHolder = holder.similarButton,
            likeHolder = holder.likeButton
        )
        // holder.likeButton was already passed to the bottom action presenter above, so two
        // presenters bind the same view, and this one runs second.
        ProductLikeButtonPresenter(spec.likeButtonSpec).bindTo(
            likeButtonHolder = holder.likeButton,
            productContainerHolder = holder.container
        )
        ProductRestrictedMaskPresenter(spec.restrictedMaskSpec).bindTo(holder.restrictedMask)
        // The subtitle spec defaults to null; when it is null, holder.subTitle is left untouched
        // by this method.
        spec.subTitleSpec?.let { ProductSubTitlePresenter(it).bindTo(holder.subTitle) }
    }
}
