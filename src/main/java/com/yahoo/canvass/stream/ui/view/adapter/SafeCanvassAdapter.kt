/*
 * Wraps RecyclerView item notifications so each one runs at once or, while the RecyclerView is
 * computing layout, is posted to the main thread 50 ms later. Both paths go through runSafely,
 * which logs any exception and schedules one full notifyDataSetChanged after the same delay. The
 * main-thread Handler and the refreshPending flag are shared by all calls, and dispose clears
 * whatever is still queued.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import java.lang.ref.WeakReference

abstract class SafeCanvassAdapter<T, VH : RecyclerView.ViewHolder>(recyclerView: RecyclerView) : CanvassAdapter<T, VH>() {

    /**
     * A weak reference keeps the RecyclerView collectable; once it is gone, calls run at once and
     * a failure triggers no refresh.
     */
    private val recyclerViewRef = WeakReference<RecyclerView>(recyclerView)
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * True from posting a fallback refresh until it runs; meanwhile every notify call is dropped,
     * since the full refresh covers it.
     */
    private var refreshPending = false

    companion object {
        const val DELAY_IN_MS:Long = 50
    }

    // <editor-fold desc="Safe Notify Calls">
    fun notifyItemChangedSafely(position: Int, payload: Any? = null) {
        // A null payload asks for a full rebind of the item rather than a partial one.
        val op = { notifyItemChanged(position, payload) }
        runOrDeferIfComputingLayout(op)
    }

    fun notifyItemInsertedSafely(position: Int) {
        val op = { notifyItemInserted(position) }
        runOrDeferIfComputingLayout(op)
    }

    fun notifyItemMovedSafely(fromPosition: Int, toPosition: Int) {
        val op = { notifyItemMoved(fromPosition, toPosition) }
        runOrDeferIfComputingLayout(op)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun notifyItemRangeInsertedSafely(positionStart: Int, itemCount: Int) {
        val op = { notifyItemRangeInserted(positionStart, itemCount) }
        runOrDeferIfComputingLayout(op)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun notifyItemRangeRemovedSafely(positionStart: Int, itemCount: Int) {
        val op = { notifyItemRangeRemoved(positionStart, itemCount) }
        runOrDeferIfComputingLayout(op)
    }

    fun notifyItemRemovedSafely(position: Int) {
        val op = { notifyItemRemoved(position) }
        runOrDeferIfComputingLayout(op)
    }
    // </editor-fold>

    private fun runSafely(function: () -> Unit) {
        if (!refreshPending) {
            try {
                function.invoke()
            } catch (e: Exception) {
                LoggingUtilsImpl.logHandledException(e)
                val localRecyclerView = recyclerViewRef.get()
                localRecyclerView?.adapter?.let {
                    // The repeat check means several failures in a row post only one refresh.
                    if (!refreshPending) {
                        refreshPending = true
                        // Fall back to a full refresh once the failing notify call is out of the way
                        val refreshRunnable = Runnable {
                            // The refresh goes to whatever adapter the RecyclerView held when the
                            // failure happened.
                            it.notifyDataSetChanged()
                            refreshPending = false
                        }
                        mainHandler.postDelayed(refreshRunnable, DELAY_IN_MS)
                    }
                }
            }
        }
    }

    private fun runOrDeferIfComputingLayout(function: () -> Unit) {
        val localRecyclerView = recyclerViewRef.get()
        // A collected RecyclerView compares as null, so it counts as not computing layout.
        if (localRecyclerView?.isComputingLayout == true) {
            val deferredRunnable = Runnable { runSafely(function) }
            mainHandler.postDelayed(deferredRunnable, DELAY_IN_MS)
        } else {
            runSafely(function)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun dispose() {
        // The null token removes every queued deferred notify and any pending fallback refresh.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
