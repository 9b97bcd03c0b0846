/*
 * Marks tracking-related declarations; with SOURCE retention it is dropped at compile time and has
 * no runtime effect.
 */
package com.yahoo.mobile.client.android.mcs.tracking

@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.TYPEALIAS,
)
@Retention(AnnotationRetention.SOURCE)
annotation class MCSInstrumentation
