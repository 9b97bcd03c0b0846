/*
 * Scoping helpers: config passes the configuration as an argument, while eventHub makes the hub
 * the lambda's receiver.
 */
@file:JvmName("ConfigurableAdapterKt")

package com.yahoo.mobile.client.android.libs.planeswalker.listing

fun ConfigurableAdapter.config(init: (AdapterConfiguration) -> Unit) {
    return init(configuration)
}

fun ConfigurableAdapter.eventHub(init: AdapterEventHub.() -> Unit) {
    return init(configuration.eventHub)
}
