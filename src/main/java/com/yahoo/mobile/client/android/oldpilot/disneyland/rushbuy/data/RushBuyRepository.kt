package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The [Repository] for [RushBuyProduct]s.
 *
 */
class RushBuyRepository(
    private val dataSource: RushBuyDataSource = RushBuyDataSource(),
    private val ecDataSource: RushBuyEcDataSource = RushBuyEcDataSource(),
) {

    /**
     * The data source switches to its own dispatcher as well, so this outer switch only adds a
     * hop.
     */
    suspend fun fetchRushBuyActivities(limit: Int): RushBuyActivities = withContext(Dispatchers.IO) {
        // The defaults keep isDraft as 0 and isComboItemIncluded as 1, so as to show all the items,
        // including single-item and combo items. 1 is included, 0 is excluded.
        dataSource.fetchRushBuyActivities(limit)
    }

    /**
     * The announcement comes from the EC host, not the RushBuy host used for activities.
     */
    suspend fun fetchRushBuyAnnouncement(): RushBuyAnnouncement? = withContext(Dispatchers.IO) {
        ecDataSource.fetchRushBuyAnnouncement()
    }
}
