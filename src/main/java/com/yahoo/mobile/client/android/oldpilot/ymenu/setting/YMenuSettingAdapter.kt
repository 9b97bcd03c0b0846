/*
 * Backs a shortcut RecyclerView with a diffing ListAdapter. It creates and binds
 * YMenuSettingContainerViewHolder rows, passing each one the display-list flag and a shared
 * disable flag. Drag reordering goes through onItemMoved, which builds an edited copy of the list
 * and submits it so DiffUtil works out the moves. Items are matched by viewIdentity and compared
 * by equality. setDisableState changes the flag for all rows and forces a full rebind.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem

internal class YMenuSettingAdapter(private val isDisplayList: Boolean, private val settingDelegate: YMenuSettingContainerViewHolder.SettingDelegate? = null) :
    ListAdapter<ShortcutItem, RecyclerView.ViewHolder>(diffCallback) {

    var isDisableState: Boolean = false
        private set

    init {
        setHasStableIds(true)
    }

    /**
     * The id comes from the identity hash of viewIdentity, so the same identity object keeps the
     * same id across submitted lists.
     */
    override fun getItemId(position: Int): Long {
        return System.identityHashCode(getItem(position).viewIdentity).toLong()
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    /**
     * Holders of any other type fail the safe cast and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? YMenuSettingContainerViewHolder).apply {
            val shortcutData = getItem(position)
            this?.bindView(shortcutData, isDisplayList, isDisableState)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return YMenuSettingContainerViewHolder.create(parent, viewType, settingDelegate)
    }

    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        var from = fromPosition
        var to = toPosition
        if (from == to) {
            return
        }
        val updateList = currentList.toMutableList()
        // The target is read from the list before the removal, so toObject is the item at to in
        // the original order.
        val toObject = currentList.getOrNull(to)
        val removeObject = updateList.removeAt(from)

        // if we drag an object over a fixed item,
        // insert it right after the last fixed item of the list.
        if (toObject != null && toObject.isFixed) {
            from = -1
            updateList.listIterator(updateList.size).apply {
                while (hasPrevious()) {
                    if (previous().isFixed) {
                        // After previous() returns an element, nextIndex() equals that element's
                        // index.
                        from = nextIndex()
                        break
                    }
                }
            }
            if (from >= 0) {
                updateList.add(from + 1, removeObject)
            }
        } else if (toObject != null && toObject.isPlaceholder) {
            // if a placeholder is the item moved to, insert before the first placeholder of the list
            var emptyIndex = -1
            // Example: in [F0, F1, A, B, P, P], dragging A onto the last P removes A, finds the
            // first placeholder at index 3, and gives [F0, F1, B, A, P, P].
            for (index in updateList.indices) {
                if (updateList[index].isPlaceholder) {
                    emptyIndex = index
                    break
                }
            }

            if (emptyIndex >= 0) {
                updateList.add(emptyIndex, removeObject)
            }
        } else {
            updateList.add(to, removeObject)
        }
        // submitList diffs against the previous list and ignores the same list instance, which is
        // why a copy is edited instead of currentList.
        submitList(updateList)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDisableState(value: Boolean) {
        if (isDisableState != value) {
            isDisableState = value
            // The items themselves are unchanged, so DiffUtil would not rebind anything. A full
            // refresh is needed so every row picks up the new flag.
            notifyDataSetChanged()
        }
    }

    companion object {
        private val diffCallback: DiffUtil.ItemCallback<ShortcutItem> =
            object : DiffUtil.ItemCallback<ShortcutItem>() {
                override fun areContentsTheSame(
                    oldData: ShortcutItem,
                    newData: ShortcutItem
                ): Boolean {
                    // Relies on ShortcutItem's equals, so a row is rebound only when equals
                    // reports a difference.
                    return oldData == newData
                }

                override fun areItemsTheSame(
                    oldData: ShortcutItem,
                    newData: ShortcutItem
                ): Boolean {
                    return oldData.viewIdentity == newData.viewIdentity
                }
            }
    }
}
