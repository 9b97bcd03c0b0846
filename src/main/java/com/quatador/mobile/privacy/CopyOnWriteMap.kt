/*
 * Lets threads read and write a map without locks: the current HashMap sits in an AtomicReference,
 * and each put or remove swaps in a modified copy via compareAndSet, so a published map is never
 * changed afterwards.
 */
package com.quatador.mobile.privacy

import java.util.concurrent.atomic.AtomicReference

@InternalPrivacyApi
class CopyOnWriteMap<K, V> constructor(initial: Map<K, V> = mapOf()) {
    private val logTag = "privacy-map"
    private val maxAttempts = 10
    private val reference = AtomicReference(HashMap(initial))

    fun size() = reference.get().size

    fun containsKey(key: K) = reference.get().containsKey(key)

    operator fun get(key: K) = reference.get()[key]

    operator fun set(key: K, value: V) = put(key, value)

    fun put(key: K, value: V) {
        (1..maxAttempts).forEach {
            val currentValue: HashMap<K, V> = reference.get()
            val updatedValue: HashMap<K, V> = HashMap(currentValue).apply { put(key, value) }
            // The swap succeeds only if no other writer has replaced the map since it was read;
            // otherwise the next attempt copies the newer map so that writer's change is kept.
            do {
                if (reference.compareAndSet(currentValue, updatedValue)) {
                    return
                }
            } while (reference.get() === currentValue)
        }
        // Every attempt lost the race, so this write is dropped and only logged.
        PrivacyLogger.e(logTag, "CopyOnWriteMap.put(key = $key, value = $value) failed after $maxAttempts attempts")
    }

    fun remove(key: K) {
        (1..maxAttempts).forEach {
            val currentValue: HashMap<K, V> = reference.get()
            val updatedValue: HashMap<K, V> = HashMap(currentValue).apply { remove(key) }
            do {
                if (reference.compareAndSet(currentValue, updatedValue)) {
                    return
                }
            } while (reference.get() === currentValue)
        }
        PrivacyLogger.e(logTag, "CopyOnWriteMap.remove(key = $key) failed after $maxAttempts attempts")
    }

    fun snapshot(): Map<K, V> = reference.get()
}
