package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent

/**
 * Aggregates the events of a set of publishers' DependentExtents and expose groups of dependencies for
 * which all dependencies are valid (as per the present type); The listener is also notified when those groups become valid or
 * invalid (when any extent within the group is removed from graph).
 *
 * In particular, this class is probably only useful for implementing ExtentFactories or one of their sub classes.
 */
@InternalApi
class DependencyAggregator<SubclassType>(
    val pubs: Set<ExtentFactoryLifecyclePub>, //This is how we hook into the dependencies
    val listener: DependencyAggregatorListener
) : ExtentFactoryLifecycleSub, DependentExtentLifecycleListener<SubclassType> {
    private val activeGroups: MutableSet<PrereqGroup> = mutableSetOf()
    /**
     * Keeps one live extent list per publisher class, and groups draw one extent from each list.
     */
    private val liveExtentIndex = PrereqGroupBuilder<SubclassType>(this, pubs.map { it.extentClass }.toSet())

    fun reinitialize() {
        activeGroups.clear()
        for (liveExtents in liveExtentIndex.extentsByClass.values) {
            liveExtents.clear()
        }
    }

    /**
     * Subscribes to every publisher at construction, so extents created later are seen.
     */
    init { pubs.forEach {
        it.addSub(this)
    } }

    override fun createdExtent(extent: Extent<*>, pub: ExtentFactoryLifecyclePub) {
        liveExtentIndex.extentsByClass
            .getOrElse(extent.javaClass) { throw IllegalStateException("${liveExtentIndex.aggregator}: factoryToLiveExtents=${liveExtentIndex.extentsByClass} did not contain class=${extent.javaClass}")}
            .add(extent)
        // Listens for the extent's removal, so its groups are deleted when it leaves the graph.
        (extent as DependentExtent<SubclassType>).addSub(this)

        // A group needs one extent of every class, so no group can form while any class has none.
        if (liveExtentIndex.extentsByClass.values.any { it.isEmpty() }) {
            return
        }

        val newActiveDependencies = mutableSetOf<PrereqGroup>()
        // Only combinations not already in activeGroups are put into the new set; for live lists
        // of 2 and 3 extents there are 6 groups in all.
        PrereqGroupBuilder.addCombinations(liveExtentIndex.extentsByClass.values.toList(), 0, mutableSetOf(), activeGroups, newActiveDependencies)

        // Groups are marked active before the listener is told, so a callback that re-enters skips
        // them.
        activeGroups += newActiveDependencies
        for (prereqGroup in newActiveDependencies) {
            listener.created(prereqGroup)
        }
    }

    override fun removedFromGraph(extent: AbstractDependentExtent<SubclassType>) {
        // Every active group holding the extent is removed and reported; a group without it stays.
        activeGroups.removeAll {
            if (it.contains(extent)) {
                listener.deleted(it)
                true
            } else {
                false
            }
        }

        val liveExtents = liveExtentIndex.extentsByClass[extent.javaClass]
            ?: throw IllegalStateException("$liveExtentIndex: class=${extent.javaClass} was not found in classToLiveExtents=${liveExtentIndex.extentsByClass}")
        // The extent must be in its class list; a second removal for the same extent throws.
        if (!liveExtents.remove(extent)) {
            throw IllegalStateException("$liveExtentIndex: deletedExtent had an extent that was not in classToLiveExtents for class=${extent.javaClass}")
        }

    }

    override fun toString(): String {
        return super.toString() + " for factory $listener"
    }
}
