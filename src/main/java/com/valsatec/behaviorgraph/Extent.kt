package com.valsatec.behaviorgraph

/** A behavior: its block runs in an event where one of its demands updated. */
class Behavior internal constructor(
    graph: Graph,
    internal val demands: List<Resource>,
    internal val supplies: List<Resource>,
    internal val block: () -> Unit,
) {
    internal val id = graph.nextBehaviorId++
    internal var order = 0
    internal var enqueued = -1L
    internal var added = false
}

/** The resources and behaviors of one object, joining and leaving the graph together. */
open class Extent<SubclassType>(val graph: Graph) {
    private val behaviors = mutableListOf<Behavior>()

    /** Event time at which the extent joined the graph; null while it is not in the graph. */
    var addedToGraphWhen: Long? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun makeBehavior(demands: List<Resource>?, supplies: List<Resource>?, block: (SubclassType) -> Unit): Behavior {
        val behavior = Behavior(graph, demands.orEmpty(), supplies.orEmpty()) { block(this as SubclassType) }
        behaviors += behavior
        return behavior
    }

    /** Runs the block after the behaviors of the current event. */
    fun sideEffect(name: String, block: () -> Unit) = graph.sideEffect(block)

    fun addToGraph() {
        val event = graph.requireEvent()
        if (addedToGraphWhen != null) return
        addedToGraphWhen = event.timestamp
        for (behavior in behaviors) {
            behavior.added = true
            behavior.supplies.forEach { it.suppliedBy = behavior }
            behavior.demands.forEach { it.subsequents += behavior }
        }
        // A behavior whose demand already updated in this event runs in it.
        behaviors.filter { b -> b.demands.any { it.justUpdated } }.forEach { graph.activate(it) }
    }

    open fun removeFromGraph() {
        if (addedToGraphWhen == null) return
        addedToGraphWhen = null
        for (behavior in behaviors) {
            behavior.added = false
            behavior.supplies.forEach { if (it.suppliedBy === behavior) it.suppliedBy = null }
            behavior.demands.forEach { it.subsequents -= behavior }
        }
    }
}
