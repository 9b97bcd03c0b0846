/*
 * Shows a drop-down list of channel-list filters, one row per allowed filter, with a check mark on
 * the filter currently selected. newInstance builds an empty vertical container, and the init
 * block fills it with inflated rows before the window is shown. Tapping a row reports a changed
 * filter to the listener and closes the window. showAsDropDown measures the content first so that
 * it can place the list beside the anchor.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig

class ChannelListFilterPopupWindow private constructor(
    contentView: View,
    private var config: ChannelListFragmentConfig,
    private val selectedFilter: TDSChannelListFilter,
    private val listener: EventListener?
) : PopupWindowCompact(
    contentView,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    init {
        TDSChannelListFilter.values()
            .filter {
                // A null or empty customFilterOptions shows every filter; otherwise only the
                // listed filters appear, still in enum order and once each even if one is listed
                // twice.
                val opts = config.customFilterOptions
                opts.isNullOrEmpty() || opts.contains(it)
            }
            .forEach { filter ->
                val item = LayoutInflater.from(contentView.context)
                    .inflate(
                        R.layout.tds_popupwindow_channel_list_filter_item,
                        contentView as ViewGroup,
                        false
                    ) as ViewGroup

                item.findViewById<ImageView>(R.id.tds_iv_popup_window_channel_list_filter_item_check)
                    .apply {
                        // INVISIBLE keeps the check's space, so unchecked rows have the same
                        // layout as the checked one.
                        visibility = if (selectedFilter == filter) View.VISIBLE else View.INVISIBLE
                        contentDescription = filter.title
                    }

                item.findViewById<TextView>(R.id.tds_tv_popup_window_channel_list_filter_item_title)
                    .apply {
                        text = filter.title
                    }

                item.setOnClickListener { onFilterSelected(filter, it) }
                contentView.addView(item)
            }
    }

    private fun onFilterSelected(filter: TDSChannelListFilter, view: View) {
        // Tapping the filter that is already selected sends no callback, but the window still
        // closes.
        if (selectedFilter != filter) {
            listener?.onPopupMenuFilterClicked(filter)
        }
        dismiss()
    }

    override fun showAsDropDown(anchor: View?) {
        // UNSPECIFIED lets the content take its natural size, so measuredWidth is set before the
        // window is shown and the offset below can use it.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Example: a 300px-wide list and a 48px space give xOffset -348, shifting the window left
        // by its own width plus the gap.
        val xOffset = -contentView.measuredWidth - pixelOffset(R.dimen.tds_common_space_16)
        // Example: a 36px space and a 100px-tall anchor give yOffset -64, lifting the window from
        // below the anchor to 36px below its top.
        val yOffset = pixelOffset(R.dimen.tds_common_space_12) - (anchor?.height ?: 0)
        showAsDropDown(anchor, xOffset, yOffset, Gravity.END)
    }

    companion object {
        fun newInstance(
            context: Context,
            config: ChannelListFragmentConfig,
            selectedFilter: TDSChannelListFilter,
            listener: EventListener
        ): ChannelListFilterPopupWindow {
            return ChannelListFilterPopupWindow(
                LinearLayout(context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(R.drawable.tds_bg_channel_menu)
                },
                config,
                selectedFilter,
                listener
            )
        }
    }

    interface EventListener {
        fun onPopupMenuFilterClicked(filter: TDSChannelListFilter)
    }
}
