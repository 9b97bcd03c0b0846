/*
 * Marker annotation stored in class files but not visible through reflection.
 */
package com.quatador.mobile.platform.phoenix.core

@Retention(AnnotationRetention.BINARY)
internal annotation class Generated
