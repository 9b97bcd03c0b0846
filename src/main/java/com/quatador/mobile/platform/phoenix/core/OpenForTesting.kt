package com.quatador.mobile.platform.phoenix.core

/**
 * Classes annotated with this annotation are not meant to be used outside of the library. They are left open so
 * that they can be mocked in unit tests.
 */
annotation class OpenForTesting
