// Stand-in for the behaviorgraph library: an extent groups the resources and behaviors of one object
// and joins or leaves the graph with them. Only the members this app calls.
package behaviorgraph

open class Extent<SubclassType>(val graph: Graph) {
    internal val resources = mutableListOf<Resource>()
    internal val behaviors = mutableListOf<Behavior<SubclassType>>()
    private val lifetimeMembers = mutableSetOf<Extent<*>>()

    /** Becomes true in the event that adds the extent to the graph. */
    val didAdd: State<Boolean> = State(this, false, "didAdd")

    var addedToGraphWhen: Long? = null
        private set

    fun <T> state(initialValue: T): State<T> = State(this, initialValue)
    fun moment(): Moment = Moment(this)
    fun <T> typedMoment(): TypedMoment<T> = TypedMoment(this)

    fun behavior(): BehaviorBuilder<SubclassType> = BehaviorBuilder(this)

    @JvmOverloads
    fun sideEffect(debugName: String? = null, block: ExtentThunk<SubclassType>) {
        @Suppress("UNCHECKED_CAST")
        graph.sideEffect(Thunk { block.invoke(this as SubclassType) })
    }

    open fun addToGraph() {
        if (addedToGraphWhen != null) return
        graph.inEvent {
            addedToGraphWhen = graph.currentEvent!!.timestamp
            for (behavior in behaviors) graph.addBehavior(behavior)
            didAdd.update(true)
        }
    }

    open fun removeFromGraph() {
        if (addedToGraphWhen == null) return
        addedToGraphWhen = null
        for (behavior in behaviors) graph.removeBehavior(behavior)
        for (member in lifetimeMembers.toList()) member.removeFromGraph()
    }

    /** The two extents leave the graph together. */
    fun unifyLifetime(extent: Extent<*>) {
        lifetimeMembers += extent
        extent.lifetimeMembers += this
    }

    /** The child leaves the graph when this extent does. */
    fun addChildLifetime(extent: Extent<*>) {
        lifetimeMembers += extent
    }
}
