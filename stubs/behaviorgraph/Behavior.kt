// Stand-in for the behaviorgraph library: a behavior runs its block in an event where one of its
// demands updated, and may update only what it supplies. Only the members this app calls.
package behaviorgraph

class Behavior<SubclassType> internal constructor(
    val extent: Extent<SubclassType>,
    internal val demands: List<Demandable>,
    internal val supplies: List<Resource>,
    private val switches: List<Demandable>,
    private val links: ((SubclassType) -> List<Demandable?>?)?,
    private val block: ExtentThunk<SubclassType>,
) {
    internal val id = extent.graph.nextBehaviorId++
    internal var order = 0
    internal var enqueuedSequence = -1L
    private var dynamic: List<Demandable> = emptyList()

    internal fun allDemands(): List<Demandable> = demands + switches + dynamic

    internal fun orderingOnly(resource: Resource): Boolean =
        allDemands().none { it.resource === resource && !it.ordering }

    internal fun link() {
        // Each supplied resource takes this behavior as its supplier with no check, so a later
        // behavior silently replaces an earlier one; the library instead rejects a resource
        // supplied by two behaviors.
        for (resource in supplies) resource.suppliedBy = this
        for (demand in demands + switches) demand.resource.subsequents += this
        for (switch in switches) switch.resource.relinks += this
        relink()
    }

    internal fun unlink() {
        for (resource in supplies) if (resource.suppliedBy === this) resource.suppliedBy = null
        for (demand in allDemands()) {
            demand.resource.subsequents -= this
            demand.resource.relinks -= this
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun relink() {
        val links = links ?: return
        for (demand in dynamic) if (demands.none { it.resource === demand.resource }) demand.resource.subsequents -= this
        dynamic = links(extent as SubclassType)?.filterNotNull() ?: emptyList()
        for (demand in dynamic) demand.resource.subsequents += this
    }

    @Suppress("UNCHECKED_CAST")
    internal fun run() {
        if (switches.any { it.resource.justUpdated() }) relink()
        block.invoke(extent as SubclassType)
    }
}

class BehaviorBuilder<SubclassType> internal constructor(private val extent: Extent<SubclassType>) {
    private val demands = mutableListOf<Demandable>()
    private val supplies = mutableListOf<Resource>()
    private val switches = mutableListOf<Demandable>()
    private var links: ((SubclassType) -> List<Demandable?>?)? = null

    fun demands(vararg demands: Demandable): BehaviorBuilder<SubclassType> = apply { this.demands += demands }

    fun supplies(vararg supplies: Resource): BehaviorBuilder<SubclassType> = apply { this.supplies += supplies }

    /** Demands that follow [switches]: when one updates, [links] gives the new set. */
    fun dynamicDemands(switches: List<Demandable>, links: (SubclassType) -> List<Demandable?>?): BehaviorBuilder<SubclassType> =
        apply {
            this.switches += switches
            this.links = links
        }

    fun runs(block: ExtentThunk<SubclassType>): Behavior<SubclassType> {
        val behavior = Behavior(extent, demands.toList(), supplies.toList(), switches.toList(), links, block)
        extent.behaviors += behavior
        if (extent.addedToGraphWhen != null) extent.graph.inEvent { extent.graph.addBehavior(behavior) }
        return behavior
    }
}
