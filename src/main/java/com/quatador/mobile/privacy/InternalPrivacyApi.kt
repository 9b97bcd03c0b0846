package com.quatador.mobile.privacy

/**
 * Marks privacy SDK classes that are meant for the SDK's own use only.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class InternalPrivacyApi
