/*
 * Displays reward banners in a RecyclerView row by hosting a Compose TotalLookPanel inside the
 * row's ComposeView. bind decides whether that view is shown. When it is shown, bind sets content
 * that wraps the panel in McsTheme with padding and passes item clicks to the callback given at
 * construction.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardBannerBinding
import com.yahoo.mobile.client.android.mcs.ui.composable.TotalLookPanel
import com.yahoo.mobile.client.android.mcs.ui.composable.theme.McsTheme
import com.yahoo.mobile.client.android.mcs.uimodel.BannerPromotionItemUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * The click callback receives the tapped banner item and an Int from TotalLookPanel. If it is left
 * out, a function that ignores both is used, so taps do nothing.
 */
class StoreFrontRewardBannerViewHolder(
    parent: ViewGroup,
    private val onClickTotalLookItem: (BannerPromotionItemUiModel, Int) -> Unit = ::ignoreTotalLookItemClick,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_banner, parent, false)
) {

    companion object {
        private fun ignoreTotalLookItemClick(_item: BannerPromotionItemUiModel, _pos: Int) {
            // default is a no-op
        }
    }

    private val binding = McsItemStoreFrontRewardBannerBinding.bind(itemView)

    fun bind(uiModel: StoreFrontRewardUiModel.Banner) {
        bindTotalLookPanel(uiModel)
    }

    private fun bindTotalLookPanel(uiModel: StoreFrontRewardUiModel.Banner) {
        // An empty list or a failed size check hides the ComposeView and returns before
        // setContent, so the panel is never composed for such data.
        if (uiModel.banners.isEmpty() || !uiModel.isValidBannerSize()) {
            binding.bannerComposeView.isVisible = false
            return
        }

        // Visibility is set back to true on every valid bind, because a recycled holder may have
        // been hidden by an earlier empty or invalid model.
        binding.bannerComposeView.isVisible = true
        binding.bannerComposeView.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed rather than
            // on detachment, so the content can outlive the row being detached and reattached
            // while scrolling.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                bindTotalLookPanelContent(
                    banner = uiModel,
                    holder = this@StoreFrontRewardBannerViewHolder,
                )
            }
        }
    }

    @Composable
    private fun bindTotalLookPanelContent(
        banner: StoreFrontRewardUiModel.Banner,
        holder: StoreFrontRewardBannerViewHolder,
    ) {
        McsTheme {
            Box(
                modifier = Modifier.padding(
                    top = 10.dp,
                    bottom = 20.dp
                ),
                contentAlignment = Alignment.TopStart
            ) {
                TotalLookPanel(
                    totalLooks = banner.banners,
                    modifier = Modifier.fillMaxWidth(),
                    onItemClick = holder.onClickTotalLookItem,
                )
            }
        }
    }
}
