/*
 * Top-level helpers; the test hook clears the NetworkAPI singleton so the next getInstance builds
 * anew.
 */
@file:JvmName("NetworkAPIKt")

package com.yahoo.onepush.notification.comet.transport

import androidx.annotation.VisibleForTesting

fun logMapInDebugBuild(eventName: String, customParams: Map<String, Any>?): Unit {
}

@VisibleForTesting
fun setNetworkApiForTesting() {
    NetworkAPI.instance = null
}
