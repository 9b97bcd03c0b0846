/*
 * Turns a VideoDd item and the current search condition data into a VideoDdPresenterSpec, which
 * VideoDdPresenter then binds to a view holder. Each section spec comes from its own spec factory.
 * Those factories are held lazily, so each one is built on its first use and reused by every later
 * create call on this instance. The context is used only to build the tag family for the tag list
 * factory, and the app property is shared by most section factories.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.content.Context
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class VideoDdPresenterFactory(
    context: Context,
    private val property: MNCAppProperty
) {

    /**
     * by lazy defaults to synchronized initialization, so each factory is built once even if
     * create runs on several threads.
     */
    private val titleSpecFactory: ProductTitlePresentSpecFactory by lazy { ProductTitlePresentSpecFactory() }
    private val priceSpecFactory: ProductPricePresentSpecFactory by lazy { ProductPricePresentSpecFactory(property) }
    /**
     * The context is captured here, so the tag family is built from it only when the first tag
     * list spec is needed.
     */
    private val tagListSpecFactory: ProductTagListPresentSpecFactory by lazy {
        ProductTagListPresentSpecFactory(property, TagSpecFactory(MonocleTagFamily(context)))
    }
    private val subTitleSpecFactory: ProductSubTitlePresentSpecFactory by lazy { ProductSubTitlePresentSpecFactory(property) }
    private val likeButtonSpecFactory: ProductLikeButtonPresentSpecFactory by lazy { ProductLikeButtonPresentSpecFactory(property) }
    private val bottomInfoPresentSpcFactory: ProductBottomInfoPresentSpecFactory by lazy {
        ProductBottomInfoPresentSpecFactory(property)
    }
    private val bottomActionSpecFactory: ProductBottomActionPresentSpecFactory by lazy { ProductBottomActionPresentSpecFactory(property) }
    private val restrictedMaskSpecFactory: ProductRestrictedMaskPresentSpecFactory by lazy { ProductRestrictedMaskPresentSpecFactory() }

    /**
     * Every section spec comes from videoDd.product. conditionData also feeds the bottom info,
     * bottom action, subtitle and like button specs, and its uiSpec decides whether the restricted
     * mask is enabled.
     */
    fun create(
        conditionData: MNCSearchConditionData,
        videoDd: VideoDd
    ): VideoDdPresenterSpec {
        val product = videoDd.product
        val titleSpec = titleSpecFactory.create(product)
        val priceSpec = priceSpecFactory.create(product)
        // This factory always passes null as the second argument here, as it does for the third
        // argument of the bottom action spec below.
        val tagListSpec = tagListSpecFactory.create(product, null)
        val bottomInfoSpec = bottomInfoPresentSpcFactory.create(conditionData, product)
        val bottomActionSpec = bottomActionSpecFactory.create(conditionData, product, null)
        // The result goes into the spec's optional subtitle field; if it is null, VideoDdPresenter
        // leaves the subtitle view unbound.
        val subTitleSpec = subTitleSpecFactory.create(conditionData, product)
        val likeButtonSpec = likeButtonSpecFactory.create(conditionData, product)
        val restrictedMaskSpec = restrictedMaskSpecFactory.create(product, conditionData.uiSpec.isRestrictedMaskEnabled)
        // Named arguments keep each spec in its own slot; note that the bottom info spec goes to
        // the parameter spelled bottomInfoPresetSpec.
        return VideoDdPresenterSpec(
            titleSpec = titleSpec,
            priceSpec = priceSpec,
            tagListSpec = tagListSpec,
            bottomInfoPresetSpec = bottomInfoSpec,
            bottomActionSpec = bottomActionSpec,
            likeButtonSpec = likeButtonSpec,
            subTitleSpec = subTitleSpec,
            restrictedMaskSpec = restrictedMaskSpec
        )
    }
}
