/*
 * Keeps one follow record per item id and type in a Room table, with its display name, image,
 * follow flag, count, notification frequency and update time. insertOrUpdateDisplayNameAndImage
 * creates placeholder rows or fills in missing names. The follow, unfollow and frequency queries
 * change existing rows only, and the "AndGetPreviousState" wrappers run a read and then that
 * update in one transaction. Observers get LiveData for a single row or for the latest followed
 * items. A trigger built by getClearUpTrigger prunes old rows after each insert.
 */
package com.valsatec.android.podcast.follow.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency

@Dao
interface FollowDbItemDao {

    companion object {
        /**
         * The cutoff is worked out once, when this string is built, and written into the trigger
         * as a fixed number. With a ttl of 1000 built at time 5000, each later insert deletes rows
         * whose updateTime is above 0 and below 4000. Rows with updateTime 0 or -1 are never
         * pruned.
         */
        internal fun getClearUpTrigger(timeToLiveMs: Long) =
            """CREATE TRIGGER clear_up_outdated_items AFTER INSERT ON FollowDbItem
                    BEGIN
                      DELETE FROM FollowDbItem WHERE updateTime > 0 AND updateTime < ${System.currentTimeMillis() - timeToLiveMs};
                    END;
            """.trimMargin()
    }

    suspend fun insertOrUpdateDisplayNameAndImage(
        itemId: String,
        type: FollowType,
        displayName: String,
        imageUrl: String?
    ) {
        // A row that already has a display name is left as it is, so an existing name is never
        // overwritten here.
        val item = get(itemId, type)
        if (item != null && item.displayName == null) {
            // we have some partial info and we should update display name and image url if they exist.
            updateDisplayNameAndImage(itemId, type, displayName, imageUrl)
        } else if (item == null) {
            // The new row gets -1 for count and update time, so the clear-up trigger ignores it
            // until a follow or frequency change sets a real time.
            insert(
                FollowDbItem(
                    itemId,
                    type,
                    displayName,
                    null,
                    imageUrl,
                    -1,
                    FollowState.UNKNOWN,
                    NotificationFrequency.UNKNOWN,
                    -1L
                )
            )
        }
    }

    @Query("SELECT * FROM FollowDbItem WHERE id=:itemId AND type=:type")
    fun getLiveData(itemId: String, type: FollowType): LiveData<FollowDbItem?>

    @Query("SELECT * FROM FollowDbItem WHERE id=:itemId AND type=:type")
    suspend fun get(itemId: String, type: FollowType): FollowDbItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg item: FollowDbItem)

    @Update
    suspend fun update(item: FollowDbItem)

    /**
     * MAX(count, 0)+1 turns the -1 placeholder into 1, while a count of 2 becomes 3.
     */
    @Query("UPDATE FollowDbItem SET count=MAX(count, 0)+1, isFollowed=\"TRUE\", updateTime=:updateTime WHERE id=:itemId AND type=:type")
    suspend fun follow(itemId: String, type: FollowType, updateTime: Long = System.currentTimeMillis())

    /**
     * The count is clamped at 0, so unfollowing a row with count 0 or -1 stores 0.
     */
    @Query("UPDATE FollowDbItem SET count=MAX(count-1, 0), isFollowed=\"FALSE\", updateTime=:updateTime WHERE id=:itemId AND type=:type")
    suspend fun unfollow(itemId: String, type: FollowType, updateTime: Long = System.currentTimeMillis())

    @Query("UPDATE FollowDbItem SET notificationFrequency=:notificationFrequency, updateTime=:updateTime WHERE id=:itemId AND type=:type")
    suspend fun updateNotificationFrequency(
        itemId: String,
        type: FollowType,
        notificationFrequency: NotificationFrequency,
        updateTime: Long = System.currentTimeMillis()
    )

    @Query("UPDATE FollowDbItem SET displayName=:displayName, imageUrl=:imageUrl WHERE id=:itemId AND type=:type")
    suspend fun updateDisplayNameAndImage(
        itemId: String,
        type: FollowType,
        displayName: String,
        imageUrl: String?
    )

    /**
     * The row is read before the update, so the caller gets the state before the change. If no row
     * exists, the result is null and the update changes nothing.
     */
    @Transaction
    suspend fun followAndGetPreviousState(
        itemId: String,
        type: FollowType,
        updateTime: Long = System.currentTimeMillis()
    ): FollowDbItem? {
        val item = get(itemId, type)
        follow(itemId, type, updateTime)
        return item
    }

    @Transaction
    suspend fun unfollowAndGetPreviousState(
        itemId: String,
        type: FollowType,
        updateTime: Long = System.currentTimeMillis()
    ): FollowDbItem? {
        val item = get(itemId, type)
        unfollow(itemId, type, updateTime)
        return item
    }

    @Transaction
    suspend fun updateNotificationFrequencyAndGetPreviousState(
        itemId: String,
        type: FollowType,
        notificationFrequency: NotificationFrequency,
        updateTime: Long = System.currentTimeMillis()
    ): FollowDbItem? {
        val item = get(itemId, type)
        updateNotificationFrequency(itemId, type, notificationFrequency, updateTime)
        return item
    }

    @Query("DELETE FROM FollowDbItem WHERE type in (:types)")
    suspend fun deleteTypes(types: List<FollowType>)

    @Query("DELETE FROM FollowDbItem")
    suspend fun deleteAll()

    /**
     * Only followed rows that have a display name are returned, newest update first, up to count
     * rows.
     */
    @Query("SELECT * FROM FollowDbItem WHERE type=:type AND isFollowed=\"TRUE\" AND displayName IS NOT NULL ORDER BY updateTime DESC LIMIT :count")
    fun getLatestUpdatedFollowed(count: Int, type: FollowType): LiveData<List<FollowDbItem>>
}
