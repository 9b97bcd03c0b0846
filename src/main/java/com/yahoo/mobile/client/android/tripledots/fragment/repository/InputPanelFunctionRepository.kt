package com.yahoo.mobile.client.android.tripledots.fragment.repository

import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The input panel functions of each channel, by channel id. A change is told to the observers of
 * that channel; the input panel itself reads the list again when the channel is refreshed.
 */
object InputPanelFunctionRepository {

    interface DataObserver {
        fun onDataChanged(functions: List<TDSInputPanelFunction>)
    }

    private val functionsByChannel = ConcurrentHashMap<String, List<TDSInputPanelFunction>>()
    private val observersByChannel = ConcurrentHashMap<String, MutableSet<DataObserver>>()

    /** The channel's functions; empty when none were stored. */
    fun getFunctions(channelId: String): List<TDSInputPanelFunction> =
        functionsByChannel[channelId].orEmpty()

    /** Replaces the channel's whole function list. */
    fun replaceFunctions(channelId: String, functions: List<TDSInputPanelFunction>) {
        val copy = functions.toList()
        functionsByChannel[channelId] = copy
        notifyObservers(channelId, copy)
    }

    /**
     * Replaces each stored function that has the tag of an updated one; functions that are not
     * in the list are not added.
     */
    fun updateFunctions(channelId: String, updatedFunctions: Set<TDSInputPanelFunction>) {
        val current = functionsByChannel[channelId] ?: return
        val byTag = updatedFunctions.associateBy { it.tag }
        val updated = current.map { byTag[it.tag] ?: it }
        functionsByChannel[channelId] = updated
        notifyObservers(channelId, updated)
    }

    fun registerObserver(channelId: String, observer: DataObserver) {
        observersByChannel.getOrPut(channelId) { CopyOnWriteArraySet() }.add(observer)
    }

    fun unregisterObserver(channelId: String, observer: DataObserver) {
        observersByChannel[channelId]?.remove(observer)
    }

    private fun notifyObservers(channelId: String, functions: List<TDSInputPanelFunction>) {
        observersByChannel[channelId]?.forEach { it.onDataChanged(functions) }
    }
}
