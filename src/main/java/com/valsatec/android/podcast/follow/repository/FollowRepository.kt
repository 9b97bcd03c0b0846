/*
 * Keeps a local Room cache of per-item follow state in line with a remote follow service reached
 * through FollowApiClient. Follow, unfollow and notification changes first write the new state to
 * any cached row, then call the client, and put the previous row back if the call returns false or
 * throws. Reads hand out DAO LiveData and, when the cached row is missing, stale or incomplete,
 * start a background refresh that fetches confirmation and count together and inserts a merged
 * row. initUserProfile must run before any write, and a logged-out profile clears every table.
 */
package com.valsatec.android.podcast.follow.repository

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.room.Room
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.model.PCTUserProfile
import com.valsatec.android.podcast.follow.db.FollowDatabase
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.db.FollowDbItemDao
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.FollowedItem
import com.valsatec.android.podcast.follow.model.FollowedItemInput
import com.valsatec.android.podcast.follow.model.FollowedItemUpdateInput
import com.valsatec.android.podcast.follow.model.MyFollowedItem
import com.valsatec.android.podcast.follow.model.MyFollowing
import com.valsatec.android.podcast.follow.model.NotificationFrequency
import com.valsatec.android.podcast.follow.model.RecommendedFollowedItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashSet

object FollowRepository {
    /**
     * Thrown by throwIfNotCurrentUser when the profile captured at the start of a write no longer
     * equals the current one; each write catches it and restores the previous row.
     */
    internal class UserProfileInconsistencyException : Exception("not same user")

    /**
     * Built on first access, so PCTSdk.sConfig.context must already be set by then.
     */
    private val database: FollowDatabase by lazy {
        Room.databaseBuilder(PCTSdk.sConfig.context, FollowDatabase::class.java, "pctsdk-follow-db")
            .addCallback(FollowDatabaseCallback())
            .build()
    }
    private val client: FollowApiClient by lazy { FollowApiClient() }
    private val prefs: FollowPreferences by lazy { FollowPreferences(PCTSdk.sConfig.context) }

    /**
     * Must be assigned by initUserProfile before any write; otherwise reading it in
     * currentUserOrThrow throws UninitializedPropertyAccessException.
     */
    internal lateinit var userProfile: LiveData<PCTUserProfile>

    /**
     * Used only by the public suspend methods; the background refresh and table clearing run on
     * ioScope whatever this is set to.
     */
    @VisibleForTesting
    var coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * The SupervisorJob keeps one failed refresh or clear from cancelling the others, and this
     * scope is not tied to any caller's lifetime.
     */
    private val ioScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // keys ("type;id") of items whose refresh is in progress
    private val refreshingItems: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Returns true only when the client reports success. With no cached row, nothing is written
     * locally. A null notificationFrequency in the input keeps the cached value. A not-logged-in
     * user throws out of this method, because that check sits outside the try.
     */
    suspend fun createFollowedItem(itemInput: FollowedItemInput): Boolean =
        withContext(coroutineDispatcher) {
            val dao = database.followDbItemDao()
            val requestUser = currentUserOrThrow()
            val prev = dao.get(itemInput.id, itemInput.type)
            var isUpdatedSuccess = false

            prev?.let {
                dao.update(
                    it.copy(
                        isFollowed = FollowState.TRUE,
                        notificationFrequency = itemInput.notificationFrequency ?: it.notificationFrequency
                    )
                )
            }

            // Any exception, including a user change, is swallowed here after restoring prev, so
            // the method then returns false.
            val action: suspend () -> Unit = {
                try {
                    throwIfNotCurrentUser(requestUser)
                    isUpdatedSuccess = client.createFollowedItem(itemInput).also {
                        if (!it && prev != null) {
                            //会滚
                            dao.update(prev)
                        }
                    }

                } catch (e: Exception) {
                    prev?.let { dao.update(prev) }
                }
            }
            action()

            isUpdatedSuccess
        }


    /**
     * Same optimistic pattern as createFollowedItem, except that the cached row is set to
     * FollowState.FALSE before the remote call.
     */
    suspend fun deleteFollowedItem(itemId: String, type: FollowType): Boolean =
        withContext(coroutineDispatcher) {
            val dao = database.followDbItemDao()
            val requestUser = currentUserOrThrow()
            var isUpdatedSuccess = false
            val prev = dao.get(itemId, type)

            prev?.let { dao.update(it.copy(isFollowed = FollowState.FALSE)) }

            try {
                throwIfNotCurrentUser(requestUser)
                isUpdatedSuccess = client.deleteFollowedItem(itemId, type).also {
                    if (!it && prev != null) {
                        //会滚
                        dao.update(prev)
                    }
                }

            } catch (e: Exception) {
                prev?.let { dao.update(prev) }
            }

            isUpdatedSuccess
        }

    /**
     * Returns immediately with a LiveData of the cached row; a refresh started here updates that
     * LiveData later through the DAO. When no row exists yet, the LiveData emits null or nothing
     * until the refresh inserts one. displayName, imageUrl and alias are only fallbacks used when
     * no cached values exist.
     */
    suspend fun getFollowItem(
        itemId: String,
        type: FollowType,
        displayName: String? = null,
        imageUrl: String? = null,
        alias: String? = null
    ): LiveData<FollowDbItem?> = withContext(coroutineDispatcher) {
        val dao =  database.followDbItemDao()
        val prev = dao.get(itemId, type)

        val ret = if (prev == null) {
            MediatorLiveData<FollowDbItem?>().also { data ->
                data.addSource(dao.getLiveData(itemId, type)) {
                    //走refresh逻辑
                    data.value = it
                }
            }
        } else {
            dao.getLiveData(itemId, type)
        }

        // Checked against the row read above, not against anything the LiveData later emits.
        if (needRefresh(prev)) {
            refreshItem(
                dao = dao,
                id = itemId,
                type = type,
                displayName = displayName,
                imageUrl = imageUrl,
                alias = alias
            )
        }

        ret
    }


    /**
     * Launches and returns without waiting. The key set ensures at most one refresh per type and
     * id at a time: a second call for the same key exits early, and the key is removed on success
     * or through the exception handler on failure.
     */
    private suspend fun refreshItem(
        dao: FollowDbItemDao,
        id: String,
        type: FollowType,
        displayName: String?,
        imageUrl: String?,
        alias: String?
    ) {
        // For id "42" the key is the type's string form followed by ";42".
        val finalId = "$type;$id"
        ioScope.launch(CoroutineExceptionHandler { _, _ ->
            synchronized(refreshingItems) { refreshingItems.remove(finalId) }
        }) {
            if (!synchronized(refreshingItems) { refreshingItems.add(finalId) }) return@launch
            val newItem = coroutineScope {
                // The row is read again inside the coroutine, so the merge uses whatever is cached
                // when the refresh actually runs.
                getRefreshedDbItem(this, id, type, dao.get(id, type), displayName, imageUrl, alias)
            }
            newItem?.let { dao.insert(it) }
            synchronized(refreshingItems) { refreshingItems.remove(finalId) }
        }
    }

    /**
     * Returns null only when both the confirmation and the count requests failed, so an
     * all-unknown row is never written. Cached name, alias and image win over the arguments.
     * updateTime is carried over from prev, or is -1 for a new row; with -1 the next needRefresh
     * check sees an age far above ten minutes and refreshes again.
     */
    private suspend fun getRefreshedDbItem(
        scope: CoroutineScope, id: String, type: FollowType, prev: FollowDbItem?,
        displayName: String?, imageUrl: String?, alias: String?
    ): FollowDbItem? {

        // 获取数据
        val confirmationDeferred = scope.async { client.getConfirmation(id) }
        // Both requests run at the same time as children of the scope passed in; each failure is
        // handled separately when awaited below.
        val countDeferred = scope.async { client.getCount(id) }

        val confirmation: FollowedItem? = try {
            confirmationDeferred.await()
        } catch (e: Exception) {
            null
        }
        val finalState: FollowState
        val finalNotification: NotificationFrequency
        if (confirmation != null) {
            finalState = if (confirmation.isFollowed) FollowState.TRUE else FollowState.FALSE
            finalNotification = confirmation.notificationFrequency
        } else {
            finalState = FollowState.UNKNOWN
            finalNotification = NotificationFrequency.UNKNOWN
        }

        // -1 marks an unknown count; it is also the value needRefresh treats as needing a refresh.
        val finalCount: Int = try {
            countDeferred.await()
        } catch (e: Exception) {
            -1
        }

        if (finalState == FollowState.UNKNOWN &&
            finalCount == -1
        ) {
            return null
        }

        val finalName: String? = prev?.displayName ?: displayName
        val finalAlias: String? = prev?.alias ?: alias
        val finalImageUrl: String? = prev?.imageUrl ?: imageUrl
        // A followed item counts at least its follower. A count of 0 with TRUE becomes 1, 5 stays
        // 5, and -1 stays -1.
        val finalFollowCount: Int = if (finalCount != -1 && finalState == FollowState.TRUE) {
            Math.max(1, finalCount)
        } else {
            finalCount
        }

        val newItem = FollowDbItem(
            id = id,
            type = type,
            displayName = finalName,
            alias = finalAlias,
            imageUrl = finalImageUrl,
            count = finalFollowCount,
            isFollowed = finalState,
            notificationFrequency = finalNotification,
            updateTime = prev?.updateTime ?: -1L
        )

        return newItem
    }

    /**
     * Ten minutes is 600,000 ms. With updateTime 1,000,000 and a current time of 1,700,000, the
     * age is 700,000, so a refresh runs. A null count counts as -1 and also triggers one.
     */
    private fun needRefresh(prev: FollowDbItem?): Boolean {
        return prev == null
                || prev.isFollowed == FollowState.UNKNOWN
                || (prev.count ?: -1) < 0
                || System.currentTimeMillis() - prev.updateTime > 10 * 60 * 1000
    }

    /**
     * Passed straight to the client; nothing is cached.
     */
    suspend fun getMyFollowing(
        offset: Int,
        count: Int,
        site: String? = null,
        types: List<FollowType>
    ): MyFollowing = withContext(coroutineDispatcher) {
        client.getMyFollowing(offset, count, site, types)
    }

    suspend fun getRecommendedFollowedItems(): Map<FollowType, List<RecommendedFollowedItem>> =
        withContext(coroutineDispatcher) {
            client.getRecommendedFollowedItems()
        }

    /**
     * A null reply from the client counts as failure, which restores the previous row.
     */
    suspend fun updateFollowedItem(itemInput: FollowedItemUpdateInput): Boolean =
        withContext(coroutineDispatcher) {
            val dao = database.followDbItemDao()
            val requestUser = currentUserOrThrow()
            var isUpdatedSuccess = false
            val prev = dao.get(itemInput.id, itemInput.type)

            prev?.let { dao.update(it.copy(notificationFrequency = itemInput.notificationFrequency)) }

            try {
                throwIfNotCurrentUser(requestUser)
                isUpdatedSuccess = client.updateFollowedItem(itemInput) ?: false

                if (isUpdatedSuccess.not() && prev != null) {
                    //会滚
                    dao.update(prev)
                }

            } catch (e: Exception) {
                prev?.let { prev ->
                    dao.update(prev)
                }
            }

            isUpdatedSuccess
        }

    /**
     * Reads the DAO directly, with no refresh and no user check.
     */
    fun getLatestUpdatedFollowed(count: Int, type: FollowType): LiveData<List<FollowDbItem>> {
        return database.followDbItemDao().getLatestUpdatedFollowed(count, type)
    }

    /**
     * observeForever must be called on the main thread, and the observer is never removed, so each
     * call adds another one. Every null or logged-out emission clears all tables on ioScope.
     */
    internal fun initUserProfile(user: LiveData<PCTUserProfile>) {
        userProfile = user

        // 登出删除数据库操作
        user.observeForever { profile ->
            if (profile == null || profile == PCTUserProfile.NONE_LOGIN_USER) {
                ioScope.launch { database.clearAllTables() }
            }
        }
    }

    // following is private function

    private fun currentUserOrThrow(): PCTUserProfile {
        // Called before each write's try block, so this exception reaches the caller instead of
        // being swallowed.
        return userProfile.value.takeIf { (it != null) && it != PCTUserProfile.NONE_LOGIN_USER }
            ?: throw IllegalStateException("none login")
    }

    private fun throwIfNotCurrentUser(profile:PCTUserProfile){
        // Compares with equals against the current value, so a logout or a different profile since
        // the write began fails the check.
        if(profile != userProfile.value) {
            throw UserProfileInconsistencyException()
        }
    }
    // remote data to db data

    private fun MyFollowedItem.toFollowDbItem(): FollowDbItem {
        // Marks the item as followed and stamps it with the current time, so needRefresh treats it
        // as fresh for ten minutes.
        return FollowDbItem(
            id = id,
            type = type,
            displayName = displayName,
            alias = alias,
            imageUrl = imageUrl,
            count = followingCount,
            isFollowed = FollowState.TRUE,
            notificationFrequency = notificationFrequency,
            updateTime = System.currentTimeMillis()
        )
    }

}
