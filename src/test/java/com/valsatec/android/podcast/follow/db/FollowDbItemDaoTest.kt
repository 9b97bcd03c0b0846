/*
 * Tests the follow DAO on an in-memory Room database. One test follows and unfollows a row that
 * began as a placeholder; the other inserts names per id and type. Each test gets its own
 * database, which is closed afterwards.
 */
package com.valsatec.android.podcast.follow.db

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.valsatec.android.podcast.follow.model.FollowType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowDbItemDaoTest {

    /**
     * Main-thread queries are allowed so the DAO calls can run directly on the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(), FollowDatabase::class.java
    ).allowMainThreadQueries().build()
    private val dao = database.followDbItemDao()

    @After
    fun close() = database.close()

    @Test
    fun followAndUnfollowCountFromThePlaceholderRowAndReturnTheStateBefore() = runBlocking {
        dao.insertOrUpdateDisplayNameAndImage("p1", FollowType.PODCAST, "Morning Show", null)

        // followAndGetPreviousState returns the row as it was before the follow, here the
        // placeholder with its UNKNOWN state.
        val before = dao.followAndGetPreviousState("p1", FollowType.PODCAST, 10L)!!
        assertEquals(FollowState.UNKNOWN, before.isFollowed)
        val followed = dao.get("p1", FollowType.PODCAST)!!
        assertEquals(FollowState.TRUE, followed.isFollowed)
        // The placeholder's unknown count (-1) counts from 0: the follower is counted.
        assertEquals(1, followed.count)
        assertEquals(10L, followed.updateTime)

        dao.unfollow("p1", FollowType.PODCAST, 20L)
        val unfollowed = dao.get("p1", FollowType.PODCAST)!!
        assertEquals(FollowState.FALSE, unfollowed.isFollowed)
        // Unfollowing takes the count back from 1 to 0 and sets the state to FALSE.
        assertEquals(0, unfollowed.count)
    }

    @Test
    fun aKnownDisplayNameIsNeverOverwrittenAndTypesAreKeptApart() = runBlocking {
        dao.insertOrUpdateDisplayNameAndImage("id", FollowType.PODCAST, "First", "a.png")
        // The second insert for the same id and type does not replace the name First, and the
        // TV_CHANNEL row with the same id is a separate row.
        dao.insertOrUpdateDisplayNameAndImage("id", FollowType.PODCAST, "Second", "b.png")
        dao.insertOrUpdateDisplayNameAndImage("id", FollowType.TV_CHANNEL, "Channel", null)

        assertEquals("First", dao.get("id", FollowType.PODCAST)!!.displayName)
        assertEquals("Channel", dao.get("id", FollowType.TV_CHANNEL)!!.displayName)
        // deleteTypes removes the TV_CHANNEL row, so get then returns null for it.
        dao.deleteTypes(listOf(FollowType.TV_CHANNEL))
        assertEquals(null, dao.get("id", FollowType.TV_CHANNEL))
    }
}
