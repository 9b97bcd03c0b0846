package com.valsatec.behaviorgraph

/** Something in an extent that behaviors demand and supply. */
abstract class Resource(val extent: Extent<*>, val debugName: String?) {
    internal var suppliedBy: Behavior? = null
    internal val subsequents = mutableSetOf<Behavior>()
    private var updatedIn = -1L

    /** True during the event in which it updated. */
    val justUpdated: Boolean
        get() = extent.graph.currentEvent?.sequence == updatedIn

    protected fun markUpdated() {
        updatedIn = extent.graph.requireEvent().sequence
        extent.graph.updated(this)
    }
}

/** A value that lasts from event to event. */
class State<T> @JvmOverloads constructor(extent: Extent<*>, initialValue: T, debugName: String? = null) :
    Resource(extent, debugName) {
    var value: T = initialValue
        private set
    private var before: T = initialValue

    /** The value as it was when the current event began. */
    val traceValue: T
        get() = if (justUpdated) before else value

    /** Sets the value; with [filter], an equal value changes nothing. */
    fun update(newValue: T, filter: Boolean) {
        if (filter && newValue == value) return
        if (!justUpdated) before = value
        value = newValue
        markUpdated()
    }
}

/** Something that happens in one event, carrying a value while it lasts. */
class Moment<T>(extent: Extent<*>, debugName: String?) : Resource(extent, debugName) {
    private var happened: T? = null

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() = happened as T

    fun update(newValue: T) {
        happened = newValue
        markUpdated()
    }

    internal fun clear() {
        happened = null
    }
}

/** A moment that carries no value. */
fun Moment(extent: Extent<*>): Moment<Any?> = Moment<Any?>(extent, null)

/** A moment that carries a value of type [T]. */
@JvmName("typedMoment")
fun <T> Moment(extent: Extent<*>): Moment<T> = Moment<T>(extent, null)
