/*
 * Tracks a liked flag per stateId and delivers each change to that id's registered listeners on
 * the main thread. Loads return a pending optimistic value if one exists; otherwise they ask the
 * like delegate on a background executor. Updates store a pending holder first, then ask the
 * delegate to change the status, passing only a weak reference to the callback. When the delegate
 * answers, the callback reports the outcome and drops its own holder.
 */
package com.yahoo.mobile.client.android.monocle.manager

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

import java.lang.ref.WeakReference
import java.util.concurrent.Executor

object LikeStateManager {

    @VisibleForTesting
    internal val notSyncStateHolderMap = mutableMapOf<String, NotSyncStateHolder>()

    interface OnLikeStateChangedListener {
        fun onLikeStateChanged(stateId: String, isLiked: Boolean)
    }

    /**
     * When called off the main thread, this re-posts itself through uiExecutor, so listeners are
     * only invoked on the main looper. An id with no listeners is a no-op.
     */
    internal fun notifyLikeChanged(stateId: String, isLiked: Boolean) {
        // Dispatch on UI thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stateListenersMap[stateId]?.forEach {
                it.onLikeStateChanged(stateId, isLiked)
            }
        } else {
            // Dispatch on UI thread
            uiExecutor.execute { notifyLikeChanged(stateId, isLiked) }
        }
    }

    @VisibleForTesting
    fun clearNotSyncStates() {
        notSyncStateHolderMap.clear()
    }

    fun loadLikeState(stateId: String, data: Any) {
        // A pending holder takes priority over the delegate, so a just-toggled like is reported at
        // once without a background query.
        val notSyncStateHolder = notSyncStateHolderMap[stateId]
        if (notSyncStateHolder != null) {
            notifyLikeChanged(stateId, notSyncStateHolder.isLiked)
        } else {
            backgroundExecutor.execute {
                try {
                    val isLiked: Boolean = MonocleEnvironment.config.likeDelegate.isLiked(data)
                    notifyLikeChanged(stateId, isLiked)
                } catch (any: Throwable) {
                    any.printStackTrace()
                }
            }
        }
    }

    fun registerListener(stateId: String, listener: OnLikeStateChangedListener) {
        // Duplicate listeners are skipped, so registering twice still yields one callback per
        // change.
        val set = stateListenersMap.getOrPut(stateId, { mutableListOf() })
        if (!set.contains(listener)) {
            set.add(listener)
        }
    }

    class MainThreadExecutor: Executor {
        private val mMainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mMainThreadHandler.post(command)
        }
    }

    /**
     * loadLikeState runs its delegate queries on this executor.
     */
    private var backgroundExecutor: Executor = AsyncTask.THREAD_POOL_EXECUTOR

    @VisibleForTesting
    fun setBackgroundExecutor(executor: Executor) {
        backgroundExecutor = executor
    }

    private var uiExecutor: Executor = MainThreadExecutor()
    @VisibleForTesting
    fun setUiExecutor(executor: Executor) {
        uiExecutor = executor
    }

    /**
     * Lists are created on the first registration for an id and stay in the map, possibly empty,
     * after unregistering.
     */
    private val stateListenersMap = mutableMapOf<String, MutableList<OnLikeStateChangedListener>>()

    fun unregisterListener(stateId: String, listener: OnLikeStateChangedListener) {
        stateListenersMap[stateId]?.remove(listener)
    }

    fun updateLikeState(stateId: String, data: Any, isLiked: Boolean) {
        val callback = object : MonocleEnvironment.IMNCLikeStatusListener {
            override fun onLikeUpdateComplete(target: Any, isAdd: Boolean, isSuccess: Boolean) {
                // Reports true when isSuccess equals isAdd. A successful add gives true and a
                // successful remove gives false. A failed add gives false and a failed remove
                // gives true, which restores the prior state.
                notifyLikeChanged(stateId, if (isSuccess == isAdd) {
                    true
                } else {
                    false
                }
                )

                // Once the delegate answers, this request's pending optimistic state is dropped so
                // later loads query the delegate again.
                if (notSyncStateHolderMap[stateId]?.createWeakStatusListener()?.get() === this) {
                    // Only the holder created by this same request is removed, so a newer update
                    // for the id keeps its pending state.
                    notSyncStateHolderMap.remove(stateId)
                }
            }
        }
        // The holder keeps the only strong reference to the callback shown here, while the
        // delegate receives a WeakReference. Clearing the map early can therefore let the callback
        // be collected before it runs.
        val notSyncStateHolder = NotSyncStateHolder(isLiked, callback)
        notSyncStateHolderMap[stateId] = notSyncStateHolder
        MonocleEnvironment.config.likeDelegate.updateStatus(data, isLiked,
                notSyncStateHolder.createWeakStatusListener())
    }

    /**
     * isLiked is the optimistic value served by loadLikeState until the delegate's answer arrives.
     */
    internal data class NotSyncStateHolder(
            val isLiked: Boolean,
            private val statusListener: MonocleEnvironment.IMNCLikeStatusListener
    ) {
        // Weak ref to listener
        fun createWeakStatusListener() = WeakReference(statusListener)
    }
}
