/*
 * Tracks the set of player extents in a graph. One behavior reacts to the add and remove moments,
 * attaching or detaching the given player extent and rewriting the shared set.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.Moment
import com.valsatec.behaviorgraph.State

/**
 * This Extent represents the set of all players
 */
@InternalApi
class AllPlayersExtent(graph: Graph) : Extent<AllPlayersExtent>(graph) {
    val playerExtents = State<MutableSet<VDMSPlayerExtent>>(this, mutableSetOf())
    val playerExtentJustAdded = Moment<VDMSPlayerExtent>(this)
    val playerExtentJustRemoved = Moment<VDMSPlayerExtent>(this)
    init {
        // Both moments are demands and playerExtents is the only supply, so within this class this
        // behavior is the only writer of the set.
        makeBehavior(listOf(playerExtentJustAdded, playerExtentJustRemoved), listOf(playerExtents)) {
            if (playerExtentJustAdded.justUpdated) {
                with(playerExtentJustAdded.value) {
                    // The new player extent joins the graph before it enters the set.
                    addToGraph()
                    val extents = playerExtents.value
                    extents.add(this)
                    playerExtents.update(extents, false)
                }
            }
            if (playerExtentJustRemoved.justUpdated) {
                with(playerExtentJustRemoved.value) {
                    val extents = playerExtents.value
                    extents.remove(this)
                    playerExtents.update(extents, false)
                    // The extent leaves the set first and is removed from the graph last.
                    graph.removeExtent(this)
                }
            }
        }
    }
}
