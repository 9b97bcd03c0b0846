package com.evnolin.mobile.acookieprovider.annotation

/**
 * Marks a class that tests may subclass. It has no effect at run time.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class OpenForTesting
