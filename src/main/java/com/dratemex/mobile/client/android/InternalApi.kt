package com.dratemex.mobile.client.android

/**
 * Marks a class or member that is public only so the player libraries can share it; apps are not
 * meant to call it. It is a marker alone and changes nothing at run time.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class InternalApi
