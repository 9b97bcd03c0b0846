/*
 * Stands for a prerequisite group with no extents: it contains nothing, iteration does nothing,
 * and lookup by class throws, while the graph defaults to the global one.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.mobile.client.android.behaveg.Globals

@InternalApi
internal class EmptyPrereqGroup(override val graph: Graph = Globals.graph) : PrereqGroup {
    override fun contains(extent: Extent<*>) = false

    /**
     * Throws on every call, so callers must not look up classes in this group.
     */
    override fun findExtentMustExist(clazz: Class<*>): Extent<*> {
        throw IllegalStateException("EmptyPrereqGroups have no extents")
    }

    override fun forEachExtent(lambda: (extent: Extent<*>) -> Unit) {
        // Nothing
    }

    override fun toString() = "EmptyPrereqGroup(graph=$graph)"
}
