/*
 * Creates and binds the view holders for search result items by forwarding each call to one of two
 * helpers built from the same constructor arguments: a ViewHolderFactory for creation and a
 * ViewHolderBinder for binding. A caller creates a holder with a create method from its adapter's
 * creation step, then passes that holder to the matching bind method along with the item data.
 * Most bind methods pass only the uiSpec of the search condition data on, while product binding
 * receives the whole condition data. The display mode defaults to Grid wherever it is optional.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCKeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCPromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCRelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.jvm.JvmOverloads

/**
 * An utility class to help create and bind view holders.
 */
class MNCItemInflater(context: Context, property: MNCAppProperty) {
    /**
     * Both helpers are created once per inflater and reused for every create and bind call.
     */
    private val viewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder = ViewHolderBinder(context, property)

    @JvmOverloads
    fun createProductItemViewHolder(
            parent: ViewGroup,
            displayMode: MNCDisplayMode = MNCDisplayMode.Grid,
            itemDecorator: IMNCSearchItemDecorator? = null): MNCItemViewHolder {
        return viewHolderFactory.createProductViewHolder(parent, displayMode, itemDecorator)
    }

    fun createPromotionDdViewHolder(
            parent: ViewGroup,
            displayMode: MNCDisplayMode = MNCDisplayMode.Grid): MNCPromotionDdViewHolder {
        return viewHolderFactory.createPromotionDdViewHolder(parent, displayMode)
    }

    @JvmOverloads
    fun createCouponDdViewHolder(parent: ViewGroup,
                                 displayMode: MNCDisplayMode = MNCDisplayMode.Grid): MNCCouponDdViewHolder {
        return viewHolderFactory.createCouponDdViewHolder(parent, displayMode)
    }

    fun createKeywordDdViewHolder(parent: ViewGroup): MNCKeywordDdViewHolder {
        return viewHolderFactory.createKeywordDdViewHolder(parent)
    }

    /**
     * The generated Java overload takes just parent and isSocialPack and uses Grid; Kotlin callers
     * that skip displayMode must pass isSocialPack by name.
     */
    @JvmOverloads
    fun createRelatedStoreDdViewHolder(
            parent: ViewGroup,
            displayMode: MNCDisplayMode = MNCDisplayMode.Grid,
            isSocialPack: Boolean
    ): MNCRelatedStoreDdViewHolder {
        return viewHolderFactory.createRelatedStoreDDViewHolder(parent, displayMode, isSocialPack)
    }

    /**
     * Returns the base ViewHolder type, so the caller must cast or check it to reach the
     * bindSmartCollectionDdViewHolder overload for its 1x, 2x, 3x or 4x class.
     */
    @JvmOverloads
    fun createSmartCollectionDdViewHolder(
            parent: ViewGroup,
            displayMode: MNCDisplayMode = MNCDisplayMode.Grid,
            tagCount: Int) : RecyclerView.ViewHolder {
        return viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode, tagCount)
    }

    /**
     * Passes conditionData whole to the binder, together with the same optional decorator type
     * that the create method accepts.
     */
    @JvmOverloads
    fun bindProductItemViewHolder(
            holder: MNCItemViewHolder,
            product: MNCProduct,
            conditionData: MNCSearchConditionData,
            itemDecorator: IMNCSearchItemDecorator? = null) {
        viewHolderBinder.bindProduct(holder, product, conditionData, itemDecorator)
    }

    fun bindPromotionDdViewHolder(
            holder: MNCPromotionDdViewHolder,
            promotion: MNCPromotion,
            conditionData: MNCSearchConditionData) {
        viewHolderBinder.bindPromotionDd(holder, promotion, conditionData.uiSpec)
    }

    fun bindCouponDdViewHolder(
            holder: MNCCouponDdViewHolder,
            product: MNCProduct,
            conditionData: MNCSearchConditionData) {
        viewHolderBinder.bindCouponDd(holder, product, conditionData.uiSpec)
    }

    /**
     * The four overloads differ only in holder type, and Kotlin picks one at compile time from the
     * holder's static type, so a holder typed as RecyclerView.ViewHolder must be cast first.
     */
    fun bindSmartCollectionDdViewHolder(
            holder: MNCSmartCollectionDd1xViewHolder,
            product: MNCProduct) {
        viewHolderBinder.bindSmartCollectionDd(holder, product)
    }
    fun bindSmartCollectionDdViewHolder(
            holder: MNCSmartCollectionDd2xViewHolder,
            product: MNCProduct) {
        viewHolderBinder.bindSmartCollectionDd(holder, product)
    }
    fun bindSmartCollectionDdViewHolder(
        holder: MNCSmartCollectionDd3xViewHolder,
        product: MNCProduct) {
        viewHolderBinder.bindSmartCollectionDd(holder, product)
    }
    fun bindSmartCollectionDdViewHolder(
        holder: MNCSmartCollectionDd4xViewHolder,
        product: MNCProduct) {
        viewHolderBinder.bindSmartCollectionDd(holder, product)
    }

    /**
     * The keyword holder is created without a display mode, so the mode is supplied here at bind
     * time instead, defaulting to Grid.
     */
    @JvmOverloads
    fun bindKeywordDdViewHolder(
        holder: MNCKeywordDdViewHolder,
        product: MNCProduct,
        displayMode: MNCDisplayMode = MNCDisplayMode.Grid
    ) {
        viewHolderBinder.bindKeywordDd(holder, product, displayMode)
    }

    fun bindRelatedStoreDdViewHolder(
            holder: MNCRelatedStoreDdViewHolder,
            product: MNCProduct,
        conditionData: MNCSearchConditionData) {
        viewHolderBinder.bindRelatedStoreDd(holder, product, conditionData.uiSpec)
    }

}
