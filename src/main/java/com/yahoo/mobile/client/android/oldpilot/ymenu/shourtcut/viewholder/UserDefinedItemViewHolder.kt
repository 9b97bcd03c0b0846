/*
 * Shows a ShortcutItem.UserDefinedItem as a tile whose width follows expand mode and whose icon
 * offset follows edit mode. The content depends on metaData.id. "default_entry" is an add tile
 * with the edit string and add icon, and it calls onAddShortCutClicked. "default_placeholder" is a
 * blank tile with no click action. Any other id shows its name and remote icon, plus a delete
 * toggle in edit mode unless the item is fixed. setupEditMode binds expanded in edit mode and
 * wires the delete toggle to the delegate. The last item and expand mode are cached so that equal
 * repeat binds are skipped.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupShortcutItemBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.SettingInnerContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingContainerViewHolder

open class UserDefinedItemViewHolder(
    private val binding: ItemYmenuPopupShortcutItemBinding,
) : RecyclerView.ViewHolder(binding.root) , SettingInnerContentViewHolder<ShortcutItem.UserDefinedItem> {

    companion object {
        fun create(parent: ViewGroup): UserDefinedItemViewHolder {
            // create view holder
            val binding = ItemYmenuPopupShortcutItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return UserDefinedItemViewHolder(binding)
        }
    }

    interface ShortCutAddClickListener {
        fun onAddShortCutClicked(title: String)
    }

    private var dataItem: ShortcutItem.UserDefinedItem? = null
    /**
     * Nullable so that the first bind never matches, whichever expand mode it uses.
     */
    private var expandMode : Boolean? = null

    override fun setupEditMode(
        shortcutItem: ShortcutItem.UserDefinedItem,
        delegate: YMenuSettingContainerViewHolder.SettingDelegate?,
        isDisableList: Boolean
    ) {
        // Edit mode always binds as expanded (full-width tile) with isEdit true, and with no item
        // listener.
        bind(shortcutItem, null, true, true)
        delegate?.let {
            // The delete toggle reports the item with false, while the add toggle in
            // DefaultItemViewHolder reports true.
            binding.ymenuPopupShortcutItemDeleteToggleSwitch.setOnClickListener {
                delegate.onToggleClicked(shortcutItem, false)
            }
        }
    }

    fun bind(
        item: ShortcutItem.UserDefinedItem,
        listener: YMenuPopupAdapter.ClickListener? = null,
        isExpandMode: Boolean,
        isEdit: Boolean = false
    ) {
        // Rebinds when either the item or the expand mode changes; a different isEdit or listener
        // alone does not trigger a rebind.
        if (item != dataItem || isExpandMode != expandMode) {
            dataItem = item
            expandMode = isExpandMode

            if (isExpandMode) {
                // An expanded tile fills its parent; otherwise it takes the fixed tile width from
                // the dimen.
                binding.ymenuPopupShortcutItemRoot.layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
            } else {
                binding.ymenuPopupShortcutItemRoot.layoutParams.width = itemView.context.resources.getDimensionPixelOffset(
                    R.dimen.ymenu_popup_shortcut_item_width
                )
            }

            // In edit mode the icon moves down by the toggle offset dimen; otherwise it uses the
            // zero offset dimen, so a recycled view loses an earlier edit-mode margin.
            binding.ymenuPopupShortcutItemIcon.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = if (isEdit) {
                    itemView.context.resources.getDimensionPixelOffset(
                        R.dimen.ymenu_popup_shortcut_item_toggle_offset
                    )
                } else {
                    itemView.context.resources.getDimensionPixelOffset(
                        R.dimen.ymenu_popup_shortcut_item_zero_offset
                    )
                }
            }

            when (item.metaData.id) {
                "default_entry" -> {
                    // The same resolved string is both shown and passed to onAddShortCutClicked.
                    val title = itemView.context.resources.getString(R.string.ymenu_popup_main_section_action_edit)
                    binding.ymenuPopupShortcutItemTitle.text = title
                    // The add tile never shows the delete toggle, even in edit mode.
                    binding.ymenuPopupShortcutItemDeleteToggleSwitch.isVisible = false
                    binding.ymenuPopupShortcutItemIcon.setImageResource(R.drawable.ic_ymenu_popup_shortcut_add_icon)
                    listener?.let {
                        binding.ymenuPopupShortcutItemRoot.setOnClickListener {
                            listener.onAddShortCutClicked(title)
                        }
                    }
                }
                "default_placeholder" -> {
                    // hide the title for placeholder
                    binding.ymenuPopupShortcutItemDeleteToggleSwitch.isVisible = false
                    // The placeholder clears any click listener left from the item a recycled
                    // view showed before.
                    binding.ymenuPopupShortcutItemRoot.setOnClickListener(null)
                    // A blank title keeps the tile from showing the name of an item that a
                    // recycled view held before.
                    binding.ymenuPopupShortcutItemTitle.text = ""
                    binding.ymenuPopupShortcutItemIcon.setImageResource(R.drawable.ic_ymenu_popup_shortcut_select_placeholder)
                }
                else -> {
                    // Example: isEdit true with isFixed false shows the toggle; isFixed true or
                    // isEdit false hides it.
                    binding.ymenuPopupShortcutItemDeleteToggleSwitch.isVisible = isEdit && !item.metaData.isFixed
                    binding.ymenuPopupShortcutItemTitle.text = item.metaData.displayName
                    listener?.let {
                        binding.ymenuPopupShortcutItemRoot.setOnClickListener {
                            listener.onItemClicked(item.metaData.clickUrl, item)
                        }
                    }
                    // Loads iconUrl center-cropped, showing the placeholder while loading and the
                    // fallback drawable on error.
                    ImageLoader.load(item.metaData.iconUrl)
                        .centerCrop()
                        .placeholder(R.drawable.ic_ymenu_popup_shortcut_placeholder)
                        .error(R.drawable.ic_ymenu_popup_shortcut_fallback)
                        .into(binding.ymenuPopupShortcutItemIcon)
                }
            }
        }
    }
}
