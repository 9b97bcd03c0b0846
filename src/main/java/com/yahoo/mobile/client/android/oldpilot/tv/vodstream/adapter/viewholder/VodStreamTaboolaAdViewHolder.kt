/*
 * Wraps a bare FrameLayout as a RecyclerView row for a Taboola stream ad and hands all ad binding
 * to a TaboolaStreamAdViewImpl. The companion's create builds that container, and bindView passes
 * the request, adapter position and fetch callback straight through to the delegate.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdView
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaStreamAdViewImpl
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamTaboolaAdData

/**
 * ViewHolder for Taboola Ads.
 */
@StabilityInferred(parameters = 0)
class VodStreamTaboolaAdViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), TaboolaStreamAdView<VodStreamTaboolaAdData> {
    /**
     * The delegate gets the same itemView, so it works on the container that RecyclerView recycles
     * along with this holder.
     */
    private val streamAdView = TaboolaStreamAdViewImpl<VodStreamTaboolaAdData>(itemView)

    override fun bindView(
        request: TaboolaHelper.StreamAdManagerRequest,
        position: Int,
        onAdFetched: (Int) -> Unit
    ) {
        streamAdView.bindView(request, position, onAdFetched)
    }


    companion object {
        private const val TAG = "VodStreamTaboolaAdViewHolder"
        fun create(parent: ViewGroup): VodStreamTaboolaAdViewHolder {
            val frameLayout = FrameLayout(parent.context)
            // Full width with wrapped height, so the row's height follows whatever content ends up
            // inside the FrameLayout.
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            frameLayout.layoutParams = layoutParams
            return VodStreamTaboolaAdViewHolder(frameLayout)
        }
    }
}
