/*
 * Exposes the watched video history as a flat list of section headers and history rows. Rows from
 * VodHistoryDbHelper are converted to VodHistory, with any that convert to null dropped. The rest
 * are grouped by last view time into today, this week and long ago sections, labelled from string
 * resources. The grouping expects rows newest first. Deletion goes straight to the database helper
 * rather than through the derived lists.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import android.app.Application
import android.util.Pair
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.toVodHistory
import com.yahoo.mobile.client.android.oldpilot.tv.model.VodHistory
import java.util.Calendar

@StabilityInferred(parameters = 0)
class WatchedHistoryViewModel(application: Application) : AndroidViewModel(application) {
    
    private val dbHelper = VodHistoryDbHelper(application)
    private val vodHistories: LiveData<List<VodHistory>> = dbHelper.getAllHistories().map { historyList ->
        historyList.mapNotNull {
            it.toVodHistory()
        }
    }
    val historyLiveData: LiveData<List<WatchedHistoryListItem>> = vodHistories.map { historyList ->
        groupHistoryBySection(this, historyList)
    }
    
    /**
     * Builds the section bounds in descending order, each paired with its label: local midnight
     * today, seven days before that midnight, and zero. An item belongs to a section when its
     * lastViewMili is strictly greater than that section's bound.
     */
    private fun getSectionLowerBounds(): List<Pair<String, Long>> {
        val calendar = Calendar.getInstance().apply {
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        
        val currentTimeMili = calendar.time.time
        
        return mutableListOf<Pair<String, Long>>().apply {
            add(Pair(string(R.string.entity_period_today), currentTimeMili))
            add(Pair(string(R.string.entity_period_this_week), currentTimeMili - 604_800_000)) // Calculated by 7 * 24 * 3600 * 1000
            add(Pair(string(R.string.entity_period_long_ago), 0L))
        }
    }
    
    /**
     * Walks the list once, keeping a cursor and the current section. An item newer than the bound
     * is emitted, preceded by the header the first time. Otherwise the cursor stays put and the
     * next, older bound is tried, so sections with no items get no header. Example, with midnight
     * at M: items at M+5 and M-10 yield today, item one, this week, item two.
     */
    private fun groupHistoryBySection(
        model: WatchedHistoryViewModel,
        historyList: List<VodHistory>
    ): List<WatchedHistoryListItem> {
        if (historyList.isNotEmpty()) {
            val result = mutableListOf<WatchedHistoryListItem>()
            val sections = model.getSectionLowerBounds().toMutableList()
            
            // The first bound is taken out before the loop, so sections holds only the bounds
            // still to try.
            var section: Pair<String, Long>? = sections.removeAt(0)
            
            var index = 0
            var isSectionAdded = false
            
            while (index < historyList.size) {
                val vodHistory = historyList[index]
                var shouldAdd = true
                
                section?.let {
                    // The section only moves forward, so a newer item that follows an older one is
                    // listed under the older section.
                    if (it.second < vodHistory.lastViewMili) {
                        if (!isSectionAdded) {
                            // Title is not yet added, add it in
                            result.add(SectionItem(it.first))
                            isSectionAdded = true
                        }
                    } else {
                        // Once every bound is used, section becomes null and each later item is
                        // added without a header. This happens, for example, to an item with
                        // lastViewMili of 0 or less.
                        section = if (sections.size > 0) {
                            sections.removeAt(0)
                        } else {
                            null
                        }
                        isSectionAdded = false
                        // The item is not consumed here, so the next pass retests it against the
                        // following bound. The loop still ends because at most three bounds can be
                        // dropped.
                        shouldAdd = false
                    }
                }
                
                if (shouldAdd) {
                    result.add(HistoryItem(vodHistory))
                    index++
                }
            }
            return result
        }
        return listOf()
    }
    
    /**
     * A null argument is ignored. Otherwise the row is deleted by id through the helper.
     */
    fun deleteVodHistory(vodHistory: VodHistory?){
        vodHistory?.let{
            dbHelper.deleteVodHistory(it.id)
        }
    }
    
}
