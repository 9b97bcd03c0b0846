/*
 * Declares the search history operations TDSDatabase implements as suspend calls: insert or
 * replace a keyword, delete one by uid and registerId, list newest first.
 */
package com.yahoo.mobile.client.android.tripledots.database.dao

import com.yahoo.mobile.client.android.tripledots.database.entity.SearchHistoryEntity

/**
 * Search keywords per user, newest first.
 */
interface SearchHistoryDao {

    suspend fun insertHistory(entity: SearchHistoryEntity)

    suspend fun deleteHistory(uid: Int, registerId: String)

    suspend fun getHistoryList(registerId: String, limit: Int): List<SearchHistoryEntity>?
}
