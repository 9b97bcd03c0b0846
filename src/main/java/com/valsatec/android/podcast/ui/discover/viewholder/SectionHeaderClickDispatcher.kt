/*
 * Dispatches a click by actionId. Action 0 matches the section header link behavior: it reads a
 * DiscoverSectionHeaderUIModel from target's tag and, if one is present, forwards it with the
 * clicked view's context to the EventHandler in payload. Any other id passes target, payload and
 * the view to PrebidNativeAd.a.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverSectionHeaderUIModel
import org.prebid.mobile.PrebidNativeAd
import org.prebid.mobile.PrebidNativeAdEventListener

class SectionHeaderClickDispatcher(val actionId: Int, val target: Any, val payload: Any): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val itemView = target as View
                val handler = payload as DiscoverSectionTitleViewHolder.EventHandler
                val data = itemView.getTag(R.id.pct_ui_data) as? DiscoverSectionHeaderUIModel
                if (data != null) {
                    handler.onSectionHeaderLinkClicked(view.context, data)
                }
            }
            else -> PrebidNativeAd.a(
                target as PrebidNativeAd,
                payload as PrebidNativeAdEventListener,
                view
            )
        }
    }
}
