package com.yahoo.mobile.client.android.abu.core.network

/**
 * Thrown when network security error occurs
 */
object SecurityError : Error()
