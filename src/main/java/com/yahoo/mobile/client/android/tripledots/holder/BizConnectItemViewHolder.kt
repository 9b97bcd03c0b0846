/*
 * Binds one BizConnectItem into a list row, showing its title, avatar, first badge image, and
 * either a selected marker or an inactive marker. The row is inflated and bound once at
 * construction, and the whole row is registered as clickable through eventHub. bindTo runs for
 * each item and sets both marker views every time, so a recycled row never keeps the previous
 * item's markers.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemBizConnectBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.isActive
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectItem
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class BizConnectItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_listitem_biz_connect)) {

    private val binding: TdsListitemBizConnectBinding = TdsListitemBizConnectBinding.bind(itemView).also {
        eventHub { setClickableViews(itemView) }
    }

    fun bindTo(accountItem: BizConnectItem) {
        binding.tdsTvListitemB2bAccountTitle.text = accountItem.title
        binding.tdsIvListitemB2bAccountAvatar.loadImage(accountItem.imageUrl)
        // A null or empty badges list passes null to loadImage.
        binding.tdsIvListitemB2bAccountBadge.loadImage(accountItem.badges?.firstOrNull())

        // There are three cases, and each sets both markers. An active account shows the selected
        // marker only if it is selected. An inactive account that is selected still shows the
        // selected marker, so selection wins. An inactive, unselected account shows the inactive
        // marker. For example, inactive and selected gives a visible check and no inactive icon.
        when {
            accountItem.entity.isActive -> {
                binding.tdsIvListitemB2bAccountSelected.isVisible = accountItem.isSelected
                binding.tdsIvListitemB2bAccountInactive.isVisible = false
            }
            !accountItem.entity.isActive && accountItem.isSelected -> {
                binding.tdsIvListitemB2bAccountSelected.isVisible = true
                binding.tdsIvListitemB2bAccountInactive.isVisible = false

            }
            else -> {
                binding.tdsIvListitemB2bAccountSelected.isVisible = false
                binding.tdsIvListitemB2bAccountInactive.isVisible = true
            }
        }
    }
}
