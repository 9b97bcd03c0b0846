package com.yahoo.mobile.client.android.oldpilot.ymenu

import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutCategory
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.YMenuConfig
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.ShortcutUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Builds the Y menu of the explore land: the user's shortcuts (the fixed ones, then the ones the
 * user ordered) and the default modules (events, the remaining shortcuts by category, BC and app
 * downloads). The shortcut catalogue and the module config of the last full load are kept, so an
 * edited order is applied without fetching them again.
 */
class YMenuUseCase {

    /**
     * [userDefined] holds the user's shortcut module (empty when the user has none), [default]
     * the other modules, in the order they are shown.
     */
    data class YMenu(
        val userDefined: List<YMenuItem>,
        val default: List<YMenuItem>
    )

    private val repository = YMenuPopupRepository()

    private var allShortcuts: List<ShortcutCategory> = emptyList()
    private var config: YMenuConfig = YMenuConfig.empty()
    private var shortcutOrder: Pair<List<ShortcutMetaObject>, List<String>>? = null

    /** Loads the catalogue, the module config and the user's order, all three at once. */
    suspend fun invalidateData(): YMenu = coroutineScope {
        val shortcuts = async { repository.getAllShortcuts() }
        val othersConfig = async { repository.getOthersCardList() }
        val order = async { repository.getShortcutOrderPair() }
        allShortcuts = shortcuts.await()
        config = othersConfig.await()
        shortcutOrder = order.await()
        build()
    }

    /** Reloads only the user's order (after it was edited), keeping the catalogue and config. */
    suspend fun invalidateDataFromEdit(): YMenu {
        shortcutOrder = repository.getShortcutOrderPair()
        return build()
    }

    /** Applies an order the user just made: the fixed shortcuts and the ids of the others. */
    fun reorderShortcut(orderPair: Pair<List<ShortcutMetaObject>, List<String>>): YMenu {
        shortcutOrder = orderPair
        return build()
    }

    private fun build(): YMenu {
        // Without an order (a failed fetch) every shortcut stays in the catalogue.
        val (userShortcuts, otherShortcuts) = shortcutOrder?.let { (fixed, ids) ->
            ShortcutUtil.generateShortcutLists(fixed, ids, allShortcuts)
        } ?: Pair(emptyList(), allShortcuts)

        val userDefined = if (userShortcuts.isNotEmpty()) {
            listOf(YMenuItem.ShortcutModule(userShortcuts))
        } else {
            emptyList()
        }

        val default = buildList {
            if (config.monConfigs.isNotEmpty()) add(YMenuItem.EventModule(config.monConfigs))
            if (otherShortcuts.isNotEmpty()) add(YMenuItem.MoreShortcutModule(otherShortcuts))
            if (config.bcConfigs.isNotEmpty()) add(YMenuItem.BCModule(config.bcConfigs))
            if (config.appConfigs.isNotEmpty()) add(YMenuItem.AppDownloadModule(config.appConfigs))
        }
        return YMenu(userDefined, default)
    }
}
