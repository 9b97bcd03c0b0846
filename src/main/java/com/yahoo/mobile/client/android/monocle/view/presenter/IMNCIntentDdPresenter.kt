/*
 * Presenter contract for intent native ad rows. createHolder builds an MNCIntentDdViewHolder under
 * the parent from the search conditions and the display mode. bindTo later fills that holder with
 * an ad item and receives the conditions as metadata along with the display mode.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface IMNCIntentDdPresenter {
    fun createHolder(parent: ViewGroup,  conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode): MNCIntentDdViewHolder
    fun bindTo(holder: MNCIntentDdViewHolder, item: MNCIntentNativeAds, metadata: MNCSearchConditionData, displayMode: MNCDisplayMode)
}
