/*
 * Gives the day counter card an event store backed by the shared life-tools Room database. Every
 * DAO call runs on the IO dispatcher, so callers can suspend from any thread. Events are keyed by
 * creation time: deleteEventById passes its id straight to a query that matches
 * event_created_time_millis.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.checkIfDatabaseCorrupted
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.LifeToolsDatabaseProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DayCounterDbHelper : BeltCard.DayCounter.EventStore {

    companion object {
        const val MAX_EVENT_COUNT: Int = 50
    }

    private val database =
        LifeToolsDatabaseProvider.getDatabase(CommonModule.application)

    init {
        // The corruption check runs each time a helper is constructed, even though the database
        // object itself comes from the provider's single instance.
        database.checkIfDatabaseCorrupted(CommonModule.application)
    }

    suspend fun deleteEvent(event: BeltCard.DayCounter.Event) = withContext(
        Dispatchers.IO
    ) {
        deleteEventById(event.id)
    }

    suspend fun deleteEventById(id: Long) = withContext(
        Dispatchers.IO
    ) {
        database.dayCounterEventDao().deleteEventById(id)
    }

    override suspend fun getAllEvents(): List<BeltCard.DayCounter.Event> = withContext(
        Dispatchers.IO
    ) {
        // The order comes from the query, with the most recently updated event first. An empty
        // table yields an empty list.
        return@withContext database.dayCounterEventDao().getAll().map {
            it.toEvent()
        }
    }

    suspend fun insertEvent(
        title: String,
        timeMillis: Long,
        notifyEnabled: Boolean
    ): DayCounterEventEntity = withContext(
        Dispatchers.IO
    ) {
        // The entity is built, inserted, then returned, so the caller gets the stored object.
        // Because the DAO uses REPLACE, an entity whose creation time already exists overwrites
        // that row.
        return@withContext DayCounterEventEntity.create(
            title = title,
            eventTimeMillis = timeMillis,
            notifyEnabled = notifyEnabled
        ).also {
            database.dayCounterEventDao().insertEvent(it)
        }
    }

}
