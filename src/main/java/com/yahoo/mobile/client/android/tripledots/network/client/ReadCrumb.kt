/*
 * Reads the registry's current crumb, which may be null.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

suspend inline fun readCrumb(): String? = UserProfileRegistry.currentCrumb
