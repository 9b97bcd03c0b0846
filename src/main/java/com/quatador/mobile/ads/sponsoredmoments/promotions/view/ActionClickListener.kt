package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.viewholder.EpisodeViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.NtkGroupButtonViewHolder
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup

/**
 * Shared click listener for several call sites.
 *
 * @property kind selects the handler body (0 = promotion call-to-action click).
 * @property target view or holder the click logic operates on.
 * @property payload promotion, item view or group captured for the action.
 */
class ActionClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : View.OnClickListener {
    /**
     * Each kind expects its own target and payload types; a mismatch fails only on click.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val promotionView = target as PromotionView
                val promotion = payload as Promotion?
                val listener = promotionView.promotionEventListener?.get()
                // If the weak listener is gone, the view falls back to opening the click-through
                // itself.
                if (listener != null) {
                    listener.onPromotionEvent(PromotionPlacement.PromotionEvent.PROMOTION_CTA_BUTTON_CLICKED, promotion)
                } else {
                    promotionView.launchClickThrough(promotionView.context, promotion)
                }
            }
            1 -> {
                val holder = target as EpisodeViewHolder
                val itemView = payload as View
                // The item view must carry an EpisodeUIModel under this tag; a missing or other
                // tag throws on the cast.
                holder.eventHandler.displayAudioPage(itemView.getTag(R.id.pct_ui_data) as EpisodeUIModel)
            }
            else -> NtkGroupButtonViewHolder.notifyGroupSelected(
                target as NtkGroupButtonViewHolder,
                payload as NtkGroup,
                v,
            )
        }
    }
}
