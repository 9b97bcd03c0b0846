// Stand-in for the behaviorgraph library: the resources of an extent (states that keep a value,
// moments that only happen in one event) and the links that behaviors demand.
package behaviorgraph

/** A link from a behavior to a resource; an ordering link only orders, it does not set off. */
interface Demandable {
    val resource: Resource
    val ordering: Boolean
}

private class OrderingLink(override val resource: Resource) : Demandable {
    override val ordering = true
}

open class Resource(val extent: Extent<*>, var debugName: String? = null) : Demandable {
    override val resource: Resource get() = this
    override val ordering = false
    val graph: Graph get() = extent.graph
    internal var suppliedBy: Behavior<*>? = null
    internal val subsequents = mutableSetOf<Behavior<*>>()
    internal val relinks = mutableSetOf<Behavior<*>>()
    internal var updatedSequence = -1L

    init {
        extent.resources += this
    }

    /** This resource as an ordering-only demand: read in order, without setting the behavior off. */
    fun order(): Demandable = OrderingLink(this)

    val justUpdated: Boolean get() = justUpdated()

    fun justUpdated(): Boolean = graph.currentEvent?.let { it.sequence == updatedSequence } ?: false

    /** The event of the last update. */
    var event: GraphEvent? = null
        internal set

    protected fun markUpdated() {
        val current = graph.currentEvent ?: return
        updatedSequence = current.sequence
        event = current
        graph.resourceUpdated(this)
    }

    internal open fun clear() {}
}

/** Something that happens in one event, with no value. */
open class Moment @JvmOverloads constructor(extent: Extent<*>, debugName: String? = null) : Resource(extent, debugName) {
    fun update() {
        extent.graph.inEvent { markUpdated() }
    }

    fun updateWithAction() = graph.action(debugName) { update() }
}

/** Something that happens in one event and carries a value while it lasts. */
open class TypedMoment<T> @JvmOverloads constructor(extent: Extent<*>, debugName: String? = null) : Resource(extent, debugName) {
    private var happened: T? = null

    val value: T? get() = if (justUpdated()) happened else null
    fun value(): T? = value
    val updatedValue: T? get() = value

    fun update(value: T) {
        extent.graph.inEvent {
            happened = value
            markUpdated()
        }
    }

    fun updateWithAction(value: T) = graph.action(debugName) { update(value) }

    override fun clear() {
        happened = null
    }
}

/** A value that lasts from event to event. */
open class State<T> @JvmOverloads constructor(extent: Extent<*>, initialValue: T, debugName: String? = null) : Resource(extent, debugName) {
    private var current: T = initialValue
    private var before: T = initialValue

    val value: T get() = current
    fun value(): T = current
    fun now(): T = current

    /** The value the state had when the current event began. */
    val traceValue: T get() = if (justUpdated()) before else current
    fun traceValue(): T = traceValue

    /** Sets the value; with [filter], an equal value changes nothing. */
    @JvmOverloads
    fun update(value: T, filter: Boolean = true) {
        if (filter && value == current) return
        if (graph.currentEvent == null) {
            current = value
            return
        }
        if (!justUpdated()) before = current
        current = value
        markUpdated()
    }

    fun updateWithAction(value: T) = graph.action(debugName) { update(value) }
}
