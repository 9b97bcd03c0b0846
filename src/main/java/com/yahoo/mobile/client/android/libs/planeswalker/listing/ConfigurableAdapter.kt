package com.yahoo.mobile.client.android.libs.planeswalker.listing

/**
 * General adapter delegate abstraction.
 *
 * To make this abstraction be compatible interface class, it only has one getter [configuration].
 * However, users can use extension function on it to separate functions to be scoped independently.
 *
 * For example:
 *
 *   val adapter = object: RecyclerView.Adapter<...>(), ConfigurableAdapter {...}
 *
 *   adapter.config {
 *       it.saveState(holder)
 *   }
 *
 *   adapter.eventHub {
 *       it.setOnClickListener(SomeViewHolderClass::class.java, listener)
 *   }
 *
 */
interface ConfigurableAdapter {
    /**
     * The only member, so implementers supply a single configuration and reach the rest through
     * the config and eventHub extensions.
     */
    val configuration: AdapterConfiguration
}
