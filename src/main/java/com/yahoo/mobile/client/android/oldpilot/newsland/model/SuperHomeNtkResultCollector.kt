package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Collector for SuperHomeTab NTK results
 * This class collects NTK results from widgets in the SuperHomeTab
 *
 * @param widgets The widgets to process
 * @param backgroundTaskList The list of background tasks for NTK group loading
 */

internal class SuperHomeNtkResultCollector(
private val widgets: List<NewslandTab.Widget>?,
private val backgroundTaskList: MutableList<Deferred<NtkGroup?>>
) {
    /**
     * Collect NTK results from the widgets
     * @return The collected NTK results
     */
    suspend operator fun invoke(): List<NtkGroup> = coroutineScope {
        // Start loading an NTK group for each widget asynchronously

        widgets?.forEachIndexed { index, it ->
            backgroundTaskList += async { SuperHomeNtkGroupTask(it, index).load() }
        }

        // Awaits every task in the shared list, including any already in it before this call, and
        // results keep that list's order. A null widget list adds no tasks, and null groups are
        // filtered out.
        return@coroutineScope awaitAll(*backgroundTaskList.toTypedArray()).filterNotNull()
    }
}
