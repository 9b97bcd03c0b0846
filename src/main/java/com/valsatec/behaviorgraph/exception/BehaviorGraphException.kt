package com.valsatec.behaviorgraph.exception

/** Raised when the graph is used against its rules, e.g. a resource updated outside an event. */
open class BehaviorGraphException(message: String) : RuntimeException(message)
