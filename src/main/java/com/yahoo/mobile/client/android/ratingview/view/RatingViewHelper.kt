/*
 * Keeps one shared rating state per target id for the whole process, in an LRU cache plus a map of
 * weakly held MutableLiveData that views observe. Each setter fetches the same LiveData through
 * getRatingStateLiveData, merges the incoming state with its current value, publishes it and
 * writes it to the cache. A LiveData rebuilt after garbage collection then starts from the latest
 * state. When built with a Context, it registers with AccountHelper and empties both stores on
 * login or logout.
 */
package com.yahoo.mobile.client.android.ratingview.view

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.ratingview.model.RatingState
import com.yahoo.mobile.client.android.ratingview.model.TargetType
import java.lang.ref.WeakReference

/**
 * Helper class for manage all rating view related data
 *
 */
class RatingViewHelper private constructor() {

    /**
     * Weak values let a LiveData be collected once no observer holds it; the key remains, and
     * get() on it then yields null.
     */
    private val ratingStateLiveDatas: MutableMap<String, WeakReference<MutableLiveData<RatingState>>> = mutableMapOf()
    /**
     * LruCache counts entries by default, so at most 80 targets are kept, dropping the least
     * recently used first.
     */
    private val ratingStateCache: LruCache<String, RatingState> = LruCache(MAX_CACHE_SIZE)

    companion object {
        const val TAG = "RatingViewHelper"
        private const val MAX_CACHE_SIZE = 80

        // Volatile plus the second null check inside synchronized keep two threads from creating
        // two instances.
        @Volatile private var INSTANCE: RatingViewHelper? = null

        fun getInstance(context: Context): RatingViewHelper {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RatingViewHelper(context.applicationContext).also { INSTANCE = it }
            }
        }

        // Whichever getInstance runs first fixes the singleton; an instance made here never
        // registers the account listener, and a later call with a Context returns it unchanged.
        @VisibleForTesting
        fun getInstance(): RatingViewHelper {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RatingViewHelper().also { INSTANCE = it }
            }
        }
    }

    private constructor(context: Context) : this() {
        initAccountHelper(context)
    }

    /**
     * LiveData objects already held by observers keep their last value; only later lookups get new
     * ones.
     */
    private fun clearCache() {
        ratingStateLiveDatas.clear()
        ratingStateCache.evictAll()
    }

    private fun initAccountHelper(context: Context) {
        AccountHelper.getInstance().addListener(
                object : AccountHelper.Listener {
                override fun onLogin(username: String?) {
                    clearCache()
                }

                override fun onLogout() {
                    clearCache()
                }
            })
    }

    private fun updateCacheRatingState(ratingState: RatingState) {
        ratingStateCache.put(ratingState.targetId, ratingState)
    }

    fun getRatingState(targetId: String): RatingState? {
        return ratingStateCache.get(targetId)
    }

    /**
     * Returns the live instance if its weak reference still holds; otherwise builds one seeded
     * from the cache or a blank state for targetId and targetType. Because LiveData.setValue must
     * run on the main thread, this and the setters must too.
     */
    fun getRatingStateLiveData(targetId: String, targetType: TargetType): MutableLiveData<RatingState>? {
        var ratingStateLiveData: MutableLiveData<RatingState>? = null
        val cachedRatingStateLiveData = ratingStateLiveDatas[targetId]?.get()
        if (cachedRatingStateLiveData == null) {
            ratingStateLiveData = MutableLiveData()
            val ratingState = getRatingState(targetId) ?: RatingState(
                    targetId = targetId,
                    targetType = targetType
            )
            ratingStateLiveData.value = ratingState

            ratingStateLiveDatas[targetId] = WeakReference(ratingStateLiveData)
        } else {
            ratingStateLiveData = cachedRatingStateLiveData
        }
        return ratingStateLiveData
    }

    fun setRatingCount(newRatingState: RatingState) {
        val ratingStateLiveData = getRatingStateLiveData(newRatingState.targetId, newRatingState.targetType)
        if (ratingStateLiveData != null) {
            val ratingState = ratingStateLiveData.value
            if (ratingState != null) {
                ratingState.targetOwnerId = newRatingState.targetOwnerId
                // With cached ts 100, a new ts 150 takes the new count, while a new ts 90 keeps
                // the old count; the owner id above is replaced either way.
                if (newRatingState.cacheCountUpdateTs > ratingState.cacheCountUpdateTs) {
                    ratingState.count = newRatingState.count
                    ratingState.cacheCountUpdateTs = newRatingState.cacheCountUpdateTs
                }
                // Mutates the held state in place, then sets it back as the LiveData value so
                // observers are notified of this change.
                ratingStateLiveData.value = ratingState
                updateCacheRatingState(ratingState)
            } else {
                updateCacheRatingState(newRatingState)
            }
        }
    }

    /**
     * Replaces the whole state but keeps a non-empty current owner id: current "a" and new "b"
     * publishes "a"; an empty current id publishes "b".
     */
    fun setRatingState(ratingState: RatingState) {
        val ratingStateLiveData = getRatingStateLiveData(ratingState.targetId, ratingState.targetType)
        if (ratingStateLiveData != null) {
            val stateValue = ratingStateLiveData.value
            if (stateValue != null && !TextUtils.isEmpty(stateValue.targetOwnerId)) {
                ratingState.targetOwnerId = stateValue.targetOwnerId
            }
            ratingStateLiveData.value = ratingState
            updateCacheRatingState(ratingState)
        }
    }

    /**
     * Synchronize the given rating state, keeping the current owner id and count.
     * @param newRatingState Given rating state
     */
    fun syncRatingState(newRatingState: RatingState) {
        val ratingStateLiveData = getRatingStateLiveData(newRatingState.targetId, newRatingState.targetType)
        if (ratingStateLiveData != null) {
            val stateValue = ratingStateLiveData.value
            if (stateValue != null) {
                // Writes into the caller's object, so the passed-in state itself ends up holding
                // the current owner and count.
                newRatingState.targetOwnerId = stateValue.targetOwnerId
                newRatingState.count = stateValue.count
            }
            ratingStateLiveData.value = newRatingState
            updateCacheRatingState(newRatingState)
        }
    }
}
