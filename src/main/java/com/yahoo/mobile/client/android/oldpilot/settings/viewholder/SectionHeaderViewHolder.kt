/*
 * Shows a section header and hides the whole ABUListHeader when the title is empty instead of
 * showing a blank header.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingSectionHeaderData

class SectionHeaderViewHolder(itemView: View) : BaseViewHolder<SettingSectionHeaderData>(itemView) {
    private val tvSectionTitle: ABUListHeader = itemView.findViewById(R.id.item_setting_section_title)

    companion object {
        // The cast is unchecked, so the adapter must give this holder only
        // SettingSectionHeaderData.
        @Suppress("UNCHECKED_CAST")
        fun newInstance(parent: ViewGroup): BaseViewHolder<SettingAdapterData> {
            val retVal = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_setting_section, parent, false)

            return SectionHeaderViewHolder(retVal) as BaseViewHolder<SettingAdapterData>
        }
    }

    /**
     * Both branches set visibility because holders are recycled: if an empty title followed a
     * titled one without setting GONE, the header would stay visible.
     */
    override fun bind(data: SettingSectionHeaderData) {
        if (data.title.isEmpty()) {
            tvSectionTitle.visibility = View.GONE
        } else {
            tvSectionTitle.setHeaderText(data.title)
            tvSectionTitle.visibility = View.VISIBLE
        }
    }
}
