package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.valsatec.behaviorgraph.platform.BehaviorGraphInternalApi

/**
 * Classes implementing this do the work of deleting an extent/player when another extent goes down.
 */
@BehaviorGraphInternalApi
interface DependentExtentLifecycleListener<SubclassType> {
    /**
     * For the given extent, which has been removed from the graph, do the work of removing the extent/player
     */
    fun removedFromGraph(extent: AbstractDependentExtent<SubclassType>)
}
