/*
 * Shows a product-compare item in a RecyclerView by hosting Compose content in a ComposeView that
 * is itself the item view. Each bindTo call replaces that content with ProductCompareDd for the
 * given spec and the display mode fixed at construction. The current feature hint lives in
 * LiveData and is read there as Compose state, so a later showFeatureHint call updates the hint by
 * recomposition without rebinding.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import com.yahoo.mobile.client.android.monocle.compose.ui.dd.ProductCompareDd
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class ProductCompareDdViewHolder(
    private val composeView: ComposeView,
    private val displayMode: MNCDisplayMode
) : RecyclerView.ViewHolder(
    composeView
) {
    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) : this(
        ComposeView(parent.context), displayMode
    ) {
    }

    /**
     * Starts at null, so no hint is shown until showFeatureHint sets one, and the value persists
     * across later bindTo calls.
     */
    private val featureHintType: MutableLiveData<MNCFeatureHintType?> = MutableLiveData(null)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(spec: ProductCompareDdPresentSpec) {
        composeView.setContent {
            val featureHintTypeState by featureHintType.observeAsState()
            MNCTheme {
                ProductCompareDd(
                    spec = spec,
                    displayMode = displayMode,
                    featureHintType = featureHintTypeState
                )
            }
        }
    }

    /**
     * LiveData.value may only be set on the main thread.
     */
    fun showFeatureHint(type: MNCFeatureHintType) {
        featureHintType.value = type
    }
}
