package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi

/**
 * Notifies subclasses of creation or deletion of an entity for a group of dependent extents
 */
@InternalApi
interface DependencyAggregatorListener {
    /**
     * Called once for each group as soon as it has one live extent of each class.
     */
    fun created(prereqGroup: PrereqGroup)
    /**
     * Called once for each group that held an extent that was just removed from the graph.
     */
    fun deleted(prereqGroup: PrereqGroup)
}
