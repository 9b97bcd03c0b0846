/*
 * Marker annotation for functions and property accessors, kept at runtime for reflection.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonResponse
