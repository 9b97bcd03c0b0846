/*
 * A base extent that subscribes to each of its prerequisite extents. When any prerequisite leaves
 * the graph, this extent removes itself and then notifies its own listeners, so removal cascades
 * down the dependency chain.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph

@InternalApi
abstract class AbstractDependentExtent<SubclassType>(graph: Graph, prereqs: Set<Extent<out Any>>) : Extent<SubclassType>(graph), DependentExtent<SubclassType>, DependentExtentLifecycleListener<SubclassType> {
    private val prereqExtents: Set<Extent<out Any>> = prereqs

    init {
        // Each prerequisite must implement DependentExtent, or this cast throws during
        // construction.
        for (prereq in prereqs) {
            (prereq as DependentExtent<SubclassType>).addSub(this)
        }
    }

    val dependentExtentLifecycleListeners: MutableSet<DependentExtentLifecycleListener<SubclassType>> = mutableSetOf()
    override fun addSub(sub: DependentExtentLifecycleListener<SubclassType>) {
        dependentExtentLifecycleListeners += sub
    }

    val isConnectedToGraph: Boolean
        get() = addedToGraphWhen != null

    override fun removeFromGraph() {
        super.removeFromGraph()
        for (prereq in prereqExtents) {
            (prereq as DependentExtent<SubclassType>).removeSub(this)
        }
        // Iterates over a copy because a listener's callback can remove itself from this set while
        // the loop runs.
        for (listener in dependentExtentLifecycleListeners.toList()) {
            listener.removedFromGraph(this)
        }
        dependentExtentLifecycleListeners.clear()
    }

    override fun removeSub(sub: DependentExtentLifecycleListener<SubclassType>) {
        dependentExtentLifecycleListeners -= sub
    }

    override fun removedFromGraph(extent: AbstractDependentExtent<SubclassType>) {
        // Skips extents that are already removed, so a second notice does nothing.
        if (!isConnectedToGraph) {
            return
        }

        removeFromGraph()
    }
}
