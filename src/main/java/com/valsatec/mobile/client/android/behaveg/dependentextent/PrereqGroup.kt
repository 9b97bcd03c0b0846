/*
 * Declares a group of extents tied to one graph that can be tested for membership, iterated and
 * searched by class.
 */
package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph

@InternalApi
interface PrereqGroup {
    fun contains(extent: Extent<*>): Boolean
    fun findExtentMustExist(clazz: Class<*>): Extent<*>
    fun forEachExtent(lambda: (extent: Extent<*>) -> Unit)
    val graph: Graph
}
