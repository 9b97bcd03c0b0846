/*
 * Shows a related-store row drawn with Jetpack Compose, where a feature hint can be pushed in
 * after binding. bindTo sets content that observes featureHintType as state, so showFeatureHint
 * recomposes the row without a new bind. isSocialPack is read from the field whenever the content
 * composes, so setIsSocialPack takes effect at the next composition.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import com.yahoo.mobile.client.android.monocle.compose.ui.dd.RelatedStoreDd
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class MNCRelatedStoreDdViewHolder(
    private val composeView: ComposeView,
    private val displayMode: MNCDisplayMode
) : RecyclerView.ViewHolder(composeView) {

    constructor(parent: ViewGroup, displayMode: MNCDisplayMode) :
            this(ComposeView(parent.context), displayMode)

    /**
     * Starts at null, so the first composition passes a null featureType to RelatedStoreDd.
     */
    private val featureHintType = MutableLiveData<MNCFeatureHintType?>(null)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    /**
     * A plain field, not observed state, so changing it does not by itself trigger a
     * recomposition.
     */
    private var isSocialPack = false

    internal fun bindTo(spec: RelatedStoreDdPresentSpec) {
        composeView.setContent {
            val state by featureHintType.observeAsState()
            MNCTheme {
                RelatedStoreDd(spec = spec, displayMode = displayMode, isSocialPack = isSocialPack, featureType = state)
            }
        }
    }

    fun setIsSocialPack(isSocialPack: Boolean) {
        this.isSocialPack = isSocialPack
    }

    internal fun showFeatureHint(type: MNCFeatureHintType) {
        // LiveData requires this assignment on the main thread, and observeAsState then recomposes
        // RelatedStoreDd with the new type.
        featureHintType.value = type
    }
}
