package com.valsatec.mobile.client.android.behaveg.dependentextent

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.behaviorgraph.Extent

/**
 * Base for extent factories that need to:
 * 1. depend on other extents, and
 * 2. produce a set of all possible groups of the dependencies and
 * 3. create an extent for all valid depenency groups (as per the present type)
 * 4. delete an extent for any active group that is deleted (as per the present type)
 * 5. on 'reinitialize', reset their state and call 'reinitialize' on their publishers
 */
@InternalApi
abstract class AbstractDependentExtentFactory<ExtentSubclassType : Extent<ExtentSubclassType>>(
    val pubs: Set<ExtentFactoryLifecyclePub> //This is how we hook into the dependencies
) : ExtentFactoryLifecyclePub, DependencyAggregatorListener {

    private val aggregator = DependencyAggregator<ExtentSubclassType>(pubs, this)
    private val lifecycleSubs: MutableSet<ExtentFactoryLifecycleSub> = mutableSetOf()
    private val extentsByPrereqGroup: MutableMap<PrereqGroup, ExtentSubclassType> = mutableMapOf()

    abstract fun justCreateExtent(prereqGroup: PrereqGroup): ExtentSubclassType

    /**
     * Clears the aggregator and the map of made extents, then passes the reset to every publisher
     * up the chain.
     */
    override fun reinitialize() {
        aggregator.reinitialize()
        extentsByPrereqGroup.clear()
        for (pub in pubs) {
            pub.reinitialize()
        }
    }

    override fun addSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub) {
        lifecycleSubs += extentFactoryLifecycleSub
    }

    /**
     * The extent is added to the graph before subscribers hear of it, so they only ever see a live
     * extent.
     */
    fun createExtent(prereqGroup: PrereqGroup): ExtentSubclassType {
        val extent = justCreateExtent(prereqGroup)
        extent.addToGraph()
        for (lifecycleSub in lifecycleSubs) {
            lifecycleSub.createdExtent(extent, this)
        }
        return extent
    }

    /**
     * A group must be created only once; a second call for the same group throws and leaves the
     * map as it was.
     */
    override fun created(prereqGroup: PrereqGroup) {
        val existingExtent = extentsByPrereqGroup[prereqGroup]
        if (existingExtent != null) {
            throw IllegalStateException("already created extent for prereqGroup:${prereqGroup}. Found ${existingExtent}")
        }
        extentsByPrereqGroup[prereqGroup] = createExtent(prereqGroup)
    }

    /**
     * Only drops the map entry; the extent itself has already left the graph by the time this
     * runs.
     */
    override fun deleted(prereqGroup: PrereqGroup) {
        if (extentsByPrereqGroup.remove(prereqGroup) == null) {
            throw NoSuchElementException("could not find extent that corresponded to $prereqGroup")
        }
    }

    abstract override val extentClass: Class<out Any>

    override fun removeSub(extentFactoryLifecycleSub: ExtentFactoryLifecycleSub) {
        lifecycleSubs -= extentFactoryLifecycleSub
    }

    /**
     * Publishers sharing one extent class collapse into a single entry here.
     */
    override val pubClasses: Set<Class<out Any>>
        get() = pubs.map { it.extentClass }.toSet()
}
