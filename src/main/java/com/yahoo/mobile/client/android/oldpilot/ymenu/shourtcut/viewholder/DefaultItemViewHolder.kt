/*
 * Shows a ShortcutItem.DefaultItem as a row with its remote black-and-white icon and display name,
 * either in the normal list or in an edit mode where the icon is hidden and an add toggle is
 * shown. setupEditMode first calls bind in edit mode with no item listener. It then wires the
 * toggle to the setting delegate and picks the toggle image and title colour from isDisableList.
 * bind remembers the last item and skips all view work when an equal item arrives again.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.abu.common.utils.loadRemoteImage
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupMoreShortcutItemBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.SettingInnerContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingContainerViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.YMenuItemClickListener

class DefaultItemViewHolder(
    private val binding: ItemYmenuPopupMoreShortcutItemBinding,
) : RecyclerView.ViewHolder(binding.root) , SettingInnerContentViewHolder<ShortcutItem.DefaultItem> {

    companion object {
        fun create(parent: ViewGroup): DefaultItemViewHolder {
            // create view holder
            val binding = ItemYmenuPopupMoreShortcutItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DefaultItemViewHolder(binding)
        }
    }


    /**
     * Last item bound, compared with == in bind; it starts null, so the first bind always updates
     * the views.
     */
    private var dataItem: ShortcutItem.DefaultItem? = null

    override fun setupEditMode(
        shortcutItem: ShortcutItem.DefaultItem,
        delegate: YMenuSettingContainerViewHolder.SettingDelegate?,
        isDisableList: Boolean
    ) {
        // Edit mode binds with isEdit true, which hides the icon and shows the add toggle.
        bind(shortcutItem,null,true)
        delegate?.let {
            // This add toggle reports the item with true, while the delete toggle in
            // UserDefinedItemViewHolder reports false.
            binding.ymenuPopupShortcutItemAddToggleSwitch.setOnClickListener {
                delegate.onToggleClicked(shortcutItem, true)
            }
        }
        // The styling below runs on every call, outside bind's equality check, so a change in
        // isDisableList for the same item still updates the toggle image and title colour.
        if (!isDisableList) {
            binding.ymenuPopupShortcutItemAddToggleSwitch.setImageResource(R.drawable.ic_indicator_toggle_add)
            binding.ymenuPopupMoreShortcutItemTitle.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.common_text_primary_color)
            )
        } else { // shortcut is a disabled item
            binding.ymenuPopupShortcutItemAddToggleSwitch.setImageResource(R.drawable.ic_indicator_toggle_add_disable)
            binding.ymenuPopupMoreShortcutItemTitle.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.common_text_tertiary_color)
            )
        }
    }

    fun bind(
        item: ShortcutItem.DefaultItem,
        listener: YMenuItemClickListener? = null,
        isEdit: Boolean = false
    ) {
        // Only the item is compared, so a new isEdit or listener takes effect only when the item
        // differs from the last one bound.
        if (item != dataItem) {
            dataItem = item
            // Shows the placeholder drawable while iconUrlBW loads and the fallback drawable if
            // the load fails.
            binding.ymenuPopupMoreShortcutItemIcon.loadRemoteImage(
                item.metaData.iconUrlBW,
                null,
                null,
                null,
                R.drawable.ic_ymenu_popup_shortcut_placeholder.drawable(),
                R.drawable.ic_ymenu_popup_shortcut_fallback.drawable(),
            )
            binding.ymenuPopupMoreShortcutItemTitle.text = item.metaData.displayName
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // edit mode hides it.
            binding.ymenuPopupMoreShortcutItemIcon.visibility = if (isEdit) View.INVISIBLE else View.VISIBLE
            binding.ymenuPopupShortcutItemAddToggleSwitch.isVisible = isEdit
            // With a null listener the root keeps whatever click listener it already had.
            listener?.let {
                binding.ymenuPopupMoreShortcutItemRoot.setOnClickListener {
                    listener.onItemClicked(item.metaData.clickUrl, item)
                }
            }
        }
    }
}
