/*
 * Builds and fills the view holder for an intent ad item. createHolder picks a list or grid layout
 * from the display mode, but both wrap the same Default holder. bindTo then loads the ad's product
 * and description image URLs into that holder's two image views. Because bindTo acts only on a
 * Default holder, it relies on a holder made by createHolder.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal sealed class MNCIntentDdPresenters():IMNCIntentDdPresenter{
    object Default:MNCIntentDdPresenters(){
        override fun createHolder(
            parent:ViewGroup,
            conditionData: MNCSearchConditionData,
            displayMode: MNCDisplayMode
        ):MNCIntentDdViewHolder{
            // This when is an expression, so it must cover every MNCDisplayMode; List and Grid
            // differ only in layout, which keeps bindTo free of mode checks.
            return when(displayMode){
                MNCDisplayMode.List->{
                    val view = inflate(R.layout.ymnc_dd_intent_list,parent)
                    MNCIntentDdViewHolders.Default(view)
                }
                MNCDisplayMode.Grid->{
                    val view = inflate(R.layout.ymnc_dd_intent_grid,parent)
                    MNCIntentDdViewHolders.Default(view)
                }
            }
        }

        /**
         * A holder that is not a Default passes through the safe cast as null, so nothing is bound
         * and nothing is thrown.
         */
        override fun bindTo(
            holder: MNCIntentDdViewHolder,
            data: MNCIntentNativeAds,
            conditionData: MNCSearchConditionData,
            displayMode: MNCDisplayMode
        ){
            (holder as?MNCIntentDdViewHolders.Default)?.run{
                productImageView.loadImage(data.productImageUrl)
                descImageView.loadImage(data.descImageUrl)
            }
        }
    }
}
