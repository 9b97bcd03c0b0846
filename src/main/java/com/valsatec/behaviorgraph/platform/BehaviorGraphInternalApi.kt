package com.valsatec.behaviorgraph.platform

/**
 * Represents a class or top-level function whose scope is limited to this library.
 *
 * Marked declarations should not be used in any public-facing APIs.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class BehaviorGraphInternalApi
