package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupSettingCardWrapperBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.DefaultItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.SectionTitleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.UserDefinedItemViewHolder

/**
 * A row of the shortcut setting lists: a card holding the row of the item's kind, bound in edit
 * mode. In the display list a long press on a movable shortcut starts dragging it.
 */
class YMenuSettingContainerViewHolder private constructor(
    binding: ItemYmenuPopupSettingCardWrapperBinding,
    private val content: RecyclerView.ViewHolder,
    private val settingDelegate: SettingDelegate?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The setting page's handling of row actions.
     */
    interface SettingDelegate {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)

        /**
         * @param addToDisplayList true to pin the item to the display list, false to remove it.
         */
        fun onToggleClicked(item: ShortcutItem, addToDisplayList: Boolean)
    }

    @Suppress("UNCHECKED_CAST")
    fun bindView(item: ShortcutItem, isDisplayList: Boolean, isDisableState: Boolean) {
        (content as? SettingInnerContentViewHolder<ShortcutItem>)?.setupEditMode(item, settingDelegate, isDisableState)
        val isMovable = isDisplayList && item is ShortcutItem.UserDefinedItem && !item.isFixed && !item.isPlaceholder
        if (isMovable && settingDelegate != null) {
            itemView.setOnLongClickListener {
                settingDelegate.onStartDrag(this)
                true
            }
        } else {
            itemView.setOnLongClickListener(null)
        }
    }

    companion object {
        fun create(parent: ViewGroup, viewType: Int, settingDelegate: SettingDelegate?): YMenuSettingContainerViewHolder {
            val binding = ItemYmenuPopupSettingCardWrapperBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val container = binding.itemYmenuPopupSettingCardContainer
            val content = when (ShortcutItem.getClazzFromViewType(viewType)) {
                ShortcutItem.UserDefinedItem::class.java -> UserDefinedItemViewHolder.create(container)
                ShortcutItem.DefaultItem::class.java -> DefaultItemViewHolder.create(container)
                else -> SectionTitleViewHolder.create(container)
            }
            container.addView(content.itemView)
            return YMenuSettingContainerViewHolder(binding, content, settingDelegate)
        }
    }
}
