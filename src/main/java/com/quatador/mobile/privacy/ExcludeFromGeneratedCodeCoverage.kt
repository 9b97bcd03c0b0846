/*
 * Runtime-retained marker for declarations that generated code coverage should skip.
 */
package com.quatador.mobile.privacy

@MustBeDocumented
@Target(AnnotationTarget.TYPE, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ExcludeFromGeneratedCodeCoverage
