/*
 * Binds one new-feature panel entry card: an icon tinted with the secondary icon colour, a title,
 * a subtitle and a button label, with the whole card calling onNewFeaturePanelEntryClicked.
 * Nothing is cached, so every bind rewrites all views and replaces the click handler.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupNewFeatureEntryBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem

@StabilityInferred(parameters = 0)
class NewFeaturePanelEntryItemViewHolder(
    val binding: ItemYmenuPopupNewFeatureEntryBinding
) : BaseItemViewHolder<YMenuItem.NewFeaturePanelEntryModule>(binding.root) {

    override fun bind(item: YMenuItem.NewFeaturePanelEntryModule, listener: YMenuPopupAdapter.ClickListener) {
        with (binding) {
            iconView.setImageResource(item.iconRes)
            // SRC_ATOP repaints the icon's opaque pixels in the secondary colour, so any colours
            // in iconRes are replaced.
            iconView.setColorFilter(
                ResourcesCompat.getColor(iconView.resources, R.color.common_icon_secondary_color, null),
                PorterDuff.Mode.SRC_ATOP
            )
            title.text = item.title
            subTitle.text = item.subTitle
            actionButton.text = item.buttonText

            // The click handler is set on the root card, not on actionButton, and each bind
            // replaces the previous handler.
            root.setOnClickListener {
                listener.onNewFeaturePanelEntryClicked()
            }
        }
    }

    companion object {
        /**
         * Inflates the entry binding without attaching it to the parent.
         */
        fun create(parent: ViewGroup): NewFeaturePanelEntryItemViewHolder = NewFeaturePanelEntryItemViewHolder(
            ItemYmenuPopupNewFeatureEntryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * A callback interface with a single method for entry clicks.
     */
    interface NewFeaturePanelEntryClickListener {
        fun onNewFeaturePanelEntryClicked()
    }
}
