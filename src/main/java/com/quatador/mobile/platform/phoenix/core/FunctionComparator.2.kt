package com.quatador.mobile.platform.phoenix.core

/**
 * Simplest [Comparator] implementation wrapping a two-arity compare function into a true [Comparator]
 * implementation.
 */
class FunctionComparator<T>(val function: T.(T) -> Int) : Comparator<T> {
    /**
     * Calls function as a receiver lambda, so o1 is the receiver and o2 the argument.
     */
    override fun compare(o1: T, o2: T) = function.invoke(o1, o2)
}
