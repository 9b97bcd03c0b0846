/*
 * Holds a non-empty set of extents as a prerequisite group whose equality follows that set, which
 * lets the builder detect duplicates.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph

import java.util.LinkedHashSet
import java.util.NoSuchElementException

@InternalApi
internal data class PrereqGroupImpl(val extents: Set<Extent<*>>) : PrereqGroup {
    companion object {
        fun create(extents: Set<Extent<*>>): PrereqGroupImpl {
            // Copies the set, so later changes to the builder's working set leave the group
            // unchanged.
            return PrereqGroupImpl(LinkedHashSet(extents))
        }
    }

    init {
        require(extents.isNotEmpty()) { "Cannot have an empty Prereq extents" }
    }

    override fun contains(extent: Extent<*>) = extents.contains(extent)

    override fun findExtentMustExist(clazz: Class<*>): Extent<*> {
        // Matches the exact runtime class, so a subclass extent does not match.
        return extents.firstOrNull { it.javaClass == clazz }
            ?: throw NoSuchElementException("Could not find $clazz in $extents")
    }

    override fun forEachExtent(lambda: (extent: Extent<*>) -> Unit) {
        extents.forEach { lambda(it) }
    }

    /**
     * Uses the first extent's graph, which the init check guarantees exists.
     */
    override val graph: Graph get() = extents.first().graph
}
