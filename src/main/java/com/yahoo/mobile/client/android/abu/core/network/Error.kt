/*
 * Sealed root type whose subtypes, such as ConnectionError, must be declared in this package and
 * module.
 */
package com.yahoo.mobile.client.android.abu.core.network

sealed class Error
