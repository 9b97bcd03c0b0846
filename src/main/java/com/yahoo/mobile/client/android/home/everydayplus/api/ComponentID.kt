/*
 * Annotation with no members, kept only in source and dropped at compile time.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

@Retention(AnnotationRetention.SOURCE)
annotation class ComponentID
