// Stand-in for the behaviorgraph library (a small reactive state graph): a graph runs actions one at a
// time; each action is an event in which resources (states, moments) update, the behaviors that demand
// them run in dependency order, and side effects run last. Only the members this app calls.
package behaviorgraph

import java.util.ArrayDeque
import java.util.PriorityQueue

/** Supplies the time stamped on each event. */
fun interface DateProvider {
    fun now(): Long
}

/** A block run with no argument: an action or a side effect. */
fun interface Thunk {
    fun invoke()
}

/** A block run with the extent it belongs to: a behavior's body or a side effect. */
fun interface ExtentThunk<T> {
    fun invoke(extent: T)
}

/** One run of the graph: the action and everything it set off. */
class GraphEvent(val sequence: Long, val timestamp: Long)

/** An action queued on the graph. */
class RunnableAction(val debugName: String?, val thunk: Thunk)

class Graph @JvmOverloads constructor(private val dateProvider: DateProvider? = null) {
    private var sequence = 0L
    private val actions = ArrayDeque<RunnableAction>()
    private val sideEffects = ArrayDeque<Thunk>()
    private val activated = PriorityQueue<Behavior<*>>(compareBy<Behavior<*>> { it.order }.thenBy { it.id })
    private val momentsToClear = mutableListOf<Resource>()
    internal val behaviors = mutableSetOf<Behavior<*>>()
    private var running = false
    internal var nextBehaviorId = 0L

    var currentEvent: GraphEvent? = null
        private set
    var currentBehavior: Behavior<*>? = null
        private set
    var lastEvent: GraphEvent? = null
        private set

    /** Runs the block as an event now, or after the event in progress. */
    fun action(debugName: String?, block: () -> Unit) {
        actions.addLast(RunnableAction(debugName, Thunk { block() }))
        if (!running) runActions()
    }

    fun action(block: () -> Unit) = action(null, block)

    /** Runs the thunk as an event, as [action] does a block. */
    fun action(thunk: Thunk, debugName: String? = null) {
        actions.addLast(RunnableAction(debugName, thunk))
        if (!running) runActions()
    }

    /** Runs a block that needs an event: at once inside one, else as an action of its own. */
    internal fun inEvent(block: () -> Unit) {
        if (currentEvent != null) block() else action(null, block)
    }

    internal fun sideEffect(thunk: Thunk) {
        if (currentEvent == null) thunk.invoke() else sideEffects.addLast(thunk)
    }

    internal fun resourceUpdated(resource: Resource) {
        if (resource is Moment || resource is TypedMoment<*>) momentsToClear += resource
        for (behavior in resource.subsequents) {
            if (behavior.orderingOnly(resource)) continue
            activate(behavior)
        }
        for (behavior in resource.relinks) activate(behavior)
    }

    internal fun activate(behavior: Behavior<*>) {
        val event = currentEvent ?: return
        if (behavior.enqueuedSequence == event.sequence || !behaviors.contains(behavior)) return
        behavior.enqueuedSequence = event.sequence
        behavior.order = order(behavior, mutableSetOf())
        activated += behavior
    }

    /** A behavior runs after every behavior that supplies one of its demands. */
    private fun order(behavior: Behavior<*>, seen: MutableSet<Behavior<*>>): Int {
        if (!seen.add(behavior)) return 0
        var max = 0
        for (demand in behavior.allDemands()) {
            val supplier = demand.resource.suppliedBy ?: continue
            if (supplier !== behavior) max = maxOf(max, order(supplier, seen) + 1)
        }
        seen.remove(behavior)
        return max
    }

    private fun runActions() {
        running = true
        try {
            while (actions.isNotEmpty()) {
                val action = actions.removeFirst()
                val event = GraphEvent(++sequence, dateProvider?.now() ?: System.currentTimeMillis())
                currentEvent = event
                try {
                    action.thunk.invoke()
                    while (activated.isNotEmpty()) {
                        val behavior = activated.poll()!!
                        if (!behaviors.contains(behavior)) continue
                        currentBehavior = behavior
                        behavior.run()
                        currentBehavior = null
                    }
                    while (sideEffects.isNotEmpty()) sideEffects.removeFirst().invoke()
                } finally {
                    currentBehavior = null
                    activated.clear()
                    sideEffects.clear()
                    for (moment in momentsToClear) moment.clear()
                    momentsToClear.clear()
                    lastEvent = event
                    currentEvent = null
                }
            }
        } finally {
            running = false
        }
    }

    internal fun addBehavior(behavior: Behavior<*>) {
        behaviors += behavior
        behavior.link()
        // A behavior added in an event runs at once if one of its demands already updated in it.
        if (behavior.allDemands().any { !it.ordering && it.resource.justUpdated() }) activate(behavior)
    }

    internal fun removeBehavior(behavior: Behavior<*>) {
        behaviors -= behavior
        behavior.unlink()
    }

    fun removeExtent(extent: Extent<*>) = extent.removeFromGraph()
}
