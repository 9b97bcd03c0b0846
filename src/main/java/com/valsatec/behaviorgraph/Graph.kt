package com.valsatec.behaviorgraph

import com.valsatec.behaviorgraph.exception.BehaviorGraphException
import com.valsatec.behaviorgraph.platform.PlatformSupport
import java.util.ArrayDeque
import java.util.PriorityQueue

/** One run of the graph: an action and all the behaviors and side effects it set off. */
class GraphEvent(val sequence: Long, val timestamp: Long, val impulse: String)

/**
 * A graph of extents. Actions run one at a time, each as an event: resources update, the behaviors
 * that demand them run in dependency order, and the side effects run last.
 */
class Graph {
    private var sequence = 0L
    private var running = false
    private val actions = ArrayDeque<Pair<String, () -> Unit>>()
    private val sideEffects = ArrayDeque<() -> Unit>()
    private val activated = PriorityQueue<Behavior>(compareBy<Behavior> { it.order }.thenBy { it.id })
    private val momentsToClear = mutableListOf<Moment<*>>()
    internal var nextBehaviorId = 0L

    var currentEvent: GraphEvent? = null
        private set

    /** Runs the block as an event now, or after the event in progress. */
    fun action(impulse: String, action: () -> Unit) {
        actions.addLast(impulse to action)
        if (running) return
        running = true
        try {
            while (actions.isNotEmpty()) {
                val (name, block) = actions.removeFirst()
                currentEvent = GraphEvent(++sequence, PlatformSupport.platformSupport.now(), name)
                try {
                    block()
                    while (activated.isNotEmpty()) {
                        val behavior = activated.poll()!!
                        if (behavior.added) behavior.block()
                    }
                    while (sideEffects.isNotEmpty()) sideEffects.removeFirst()()
                } finally {
                    activated.clear()
                    sideEffects.clear()
                    momentsToClear.forEach { it.clear() }
                    momentsToClear.clear()
                    currentEvent = null
                }
            }
        } finally {
            running = false
        }
    }

    fun removeExtent(extent: Extent<*>) = extent.removeFromGraph()

    internal fun requireEvent(): GraphEvent =
        currentEvent ?: throw BehaviorGraphException("Resources update and extents join the graph only inside an action")

    internal fun sideEffect(block: () -> Unit) {
        requireEvent()
        sideEffects.addLast(block)
    }

    internal fun updated(resource: Resource) {
        if (resource is Moment<*>) momentsToClear += resource
        resource.subsequents.forEach { activate(it) }
    }

    internal fun activate(behavior: Behavior) {
        val event = currentEvent ?: return
        if (!behavior.added || behavior.enqueued == event.sequence) return
        behavior.enqueued = event.sequence
        behavior.order = order(behavior, mutableSetOf())
        activated += behavior
    }

    /** A behavior runs after every behavior that supplies one of its demands. */
    private fun order(behavior: Behavior, seen: MutableSet<Behavior>): Int {
        if (!seen.add(behavior)) return 0
        var max = 0
        for (demand in behavior.demands) {
            val supplier = demand.suppliedBy ?: continue
            if (supplier !== behavior && supplier.added) max = maxOf(max, order(supplier, seen) + 1)
        }
        seen.remove(behavior)
        return max
    }
}
