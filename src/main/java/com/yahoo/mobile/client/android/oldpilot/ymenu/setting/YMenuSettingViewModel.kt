/*
 * Keeps the shortcut editor's two lists as LiveData and rebuilds both through publish whenever the
 * pinned set changes. invalidateData loads the categories and the saved order; pinShortcutItem and
 * unPinShortcutItem publish new lists, while reorderShortcutList takes a dragged list as it is.
 * completeEditing posts the movable ids only when they differ from savedIdList. Fixed shortcuts
 * and placeholders never count as order edits. publish reads categories, so the default list stays
 * empty until a load has finished.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupRepository
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject
import kotlinx.coroutines.launch

/**
 * State of the YMenu shortcut editor: the pinned list (fixed shortcuts first, then the user's
 * order, padded with placeholders up to [maxCount]) and the other shortcuts grouped by category.
 */
internal class YMenuSettingViewModel(private val maxCount: Int) : ViewModel() {

    /**
     * Passes maxCount through, since the view model's constructor takes an argument.
     */
    class Factory(private val maxCount: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = YMenuSettingViewModel(maxCount) as T
    }

    private val repository = YMenuPopupRepository()

    private val _userDefinedList = MutableLiveData<List<ShortcutItem>>()
    val userDefinedList: LiveData<List<ShortcutItem>> = _userDefinedList

    private val _defaultList = MutableLiveData<List<ShortcutItem>>()
    val defaultList: LiveData<List<ShortcutItem>> = _defaultList

    /**
     * Cached from the last load so that publish can rebuild the default list after each pin or
     * unpin.
     */
    private var categories: List<ShortcutCategory> = emptyList()
    /**
     * Always placed ahead of the movable shortcuts and never part of savedIdList.
     */
    private var fixedShortcuts: List<ShortcutMetaObject> = emptyList()
    /** The movable order as saved on the server; edits are compared with it. */
    private var savedIdList: List<String> = emptyList()

    /** Pinned shortcuts, placeholders left out. */
    val currentDefinedSize: Int
        get() = pinned().size

    fun invalidateData() {
        viewModelScope.launch {
            categories = repository.getAllShortcuts()
            // first holds the fixed shortcuts, second the ids of the movable shortcuts in the
            // saved order.
            val orderPair = repository.getShortcutOrderPair()
            if (orderPair == null) {
                // The pinned order could not be read: both lists empty shows the error view.
                _userDefinedList.value = emptyList()
                _defaultList.value = emptyList()
                return@launch
            }
            fixedShortcuts = orderPair.first
            savedIdList = orderPair.second
            // Saved ids missing from every category are dropped by mapNotNull; e.g. saved ["a",
            // "x"] with no "x" in any category pins only "a".
            val all = categories.flatMap { it.objects }.associateBy { it.id }
            publish(fixedShortcuts + savedIdList.mapNotNull { all[it] })
        }
    }

    fun checkChanged(currentList: List<ShortcutItem>): Boolean = movableIds(currentList) != savedIdList

    fun reorderShortcutList(currentList: List<ShortcutItem>, onReordered: (isDropped: Boolean) -> Unit) {
        // False when the movable order matches the published list, e.g. an item dragged and
        // dropped back in its own slot, and then the list is not reassigned.
        val isDropped = movableIds(currentList) != movableIds(_userDefinedList.value.orEmpty())
        if (isDropped) {
            _userDefinedList.value = currentList
        }
        onReordered(isDropped)
    }

    fun pinShortcutItem(item: ShortcutItem.DefaultItem) {
        // Placeholders are not counted; with maxCount 8 and 8 real shortcuts pinned, the pin is
        // ignored.
        if (currentDefinedSize >= maxCount) return
        // Appended last; publish then removes it from its category and uses up one placeholder.
        publish(pinned() + item.metaData)
    }

    fun unPinShortcutItem(item: ShortcutItem.UserDefinedItem) {
        if (item.isFixed) return
        // Removed by id; publish adds a placeholder back and returns the shortcut to its category.
        publish(pinned().filter { it.id != item.metaData.id })
    }

    /**
     * Saves the pinned order when it changed; [onSuccess] gets whether it changed and the fixed
     * shortcuts with the movable order, [onError] whatever the save threw.
     */
    fun completeEditing(
        onSuccess: (hasChanged: Boolean, shortcutList: Pair<List<ShortcutMetaObject>, List<String>>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val idList = movableIds(_userDefinedList.value.orEmpty())
        if (idList == savedIdList) {
            // Nothing is posted when the order is unchanged.
            onSuccess(false, Pair(fixedShortcuts, savedIdList))
            return
        }
        viewModelScope.launch {
            try {
                repository.postShortcutOrder(idList)
                // Updated only after the post succeeds, so after a failed save checkChanged still
                // reports a change.
                savedIdList = idList
                onSuccess(true, Pair(fixedShortcuts, idList))
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Fixed shortcuts are included, since publish wraps them as UserDefinedItem like the rest.
     */
    private fun pinned(): List<ShortcutMetaObject> = _userDefinedList.value.orEmpty()
        .filterIsInstance<ShortcutItem.UserDefinedItem>()
        .filterNot { it.isPlaceholder }
        .map { it.metaData }

    private fun movableIds(list: List<ShortcutItem>): List<String> = list
        .filterIsInstance<ShortcutItem.UserDefinedItem>()
        .filterNot { it.isFixed || it.isPlaceholder }
        .map { it.metaData.id }

    private fun publish(pinnedShortcuts: List<ShortcutMetaObject>) {
        // E.g. maxCount 8 with 5 pinned gives 3 placeholders; with more pinned than maxCount,
        // coerceAtLeast gives 0.
        val placeholders = List((maxCount - pinnedShortcuts.size).coerceAtLeast(0)) {
            ShortcutItem.UserDefinedItem(ShortcutMetaObject(ShortcutMetaObject.ID_DEFAULT_PLACEHOLDER))
        }
        _userDefinedList.value = pinnedShortcuts.map { ShortcutItem.UserDefinedItem(it) } + placeholders

        val pinnedIds = pinnedShortcuts.map { it.id }.toSet()
        // Each category becomes a section title followed by its unpinned shortcuts; a category
        // with nothing left is omitted entirely, title included.
        _defaultList.value = categories.flatMap { category ->
            val rest = category.objects.filter { it.id !in pinnedIds && it.id != ShortcutMetaObject.ID_DEFAULT_PLACEHOLDER }
            if (rest.isEmpty()) emptyList()
            else listOf(ShortcutItem.SectionItem(category.category)) + rest.map { ShortcutItem.DefaultItem(it) }
        }
    }
}
