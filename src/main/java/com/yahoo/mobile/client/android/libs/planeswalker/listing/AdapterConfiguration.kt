/*
 * Per-adapter state that wires view holders into this adapter's event hub and keeps one saved
 * Bundle per position. applyTo links a holder's hub, and the hubs of its nested lists, to this
 * hub. saveState and restoreState copy state between a holder's callback and the per-position
 * bundles.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.listing

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

class AdapterConfiguration {
    val eventHub = AdapterEventHub()

    private val viewHolderStates = mutableMapOf<Int, Bundle>()

    /**
     * When viewHolder is bound, children (Nested RecyclerViews) event hub should dispatch events to parent.
     */
    fun applyTo(holder: RecyclerView.ViewHolder) {
        val configuration = holder.getConfiguration()
        configuration.eventHub.dispatchTo(eventHub)

        // Each nested RecyclerView needs an adapter that implements ConfigurableAdapter, or this
        // throws IllegalStateException. Its hub records this holder, so events it forwards carry
        // the holder as a container. A null list skips this step.
        configuration.nestedRecyclerViews
                ?.forEach { view ->
                    val adapter = view.adapter ?: throw IllegalStateException("adapter is null")
                    (adapter as? ConfigurableAdapter
                            ?: throw IllegalStateException("${adapter.javaClass.simpleName} must implement ConfigurableAdapter")
                            ).configuration.eventHub.apply {
                        setContainingHolder(holder)
                        dispatchTo(eventHub)
                    }
                }
    }

    /**
     * Does nothing unless the holder has a position, a state callback and a bundle already saved
     * for that position.
     */
    fun restoreState(holder: RecyclerView.ViewHolder) {
        val configuration = holder.getConfiguration()
        configuration.position?.let { position ->
            configuration.stateCallback?.let { stateCallback ->
                viewHolderStates[position]?.let {
                    stateCallback.onRestoreStates(it)
                }
            }
        }
    }

    fun saveState(holder: RecyclerView.ViewHolder) {
        val configuration = holder.getConfiguration()
        configuration.position?.let { position ->
            configuration.stateCallback?.let { stateCallback ->
                val state = if (viewHolderStates.containsKey(position)) {
                    viewHolderStates[position]!!
                } else {
                    Bundle().also {
                        viewHolderStates[position] = it
                    }
                }
                // The per-position Bundle is reused, so clearing it first stops keys from an
                // earlier save of the same position leaking into this one.
                state.clear()
                stateCallback.onSaveStates(state)
                viewHolderStates[position] = state
            }
        }
    }
}
