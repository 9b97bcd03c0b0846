/*
 * Holds one video item's per-section specs, built by VideoDdPresenterFactory and read by
 * VideoDdPresenter.bindTo; only the subtitle spec may be null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

class VideoDdPresenterSpec(
    val titleSpec: ProductTitlePresentSpec,
    val priceSpec: ProductPricePresentSpec,
    val tagListSpec: ProductTagListPresentSpec,
    val bottomInfoPresetSpec: ProductBottomInfoPresentSpec,
    val bottomActionSpec: ProductBottomActionPresentSpec,
    val likeButtonSpec: ProductLikeButtonPresentSpec,
    val subTitleSpec: ProductSubTitlePresentSpec? = null,
    val restrictedMaskSpec: ProductRestrictedMaskPresentSpec
)
