package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

/**
 * Configuration for PWEdgeToEdgeModifier.
 * This allows to override the built-in PWEdgeToEdgeModifier.
 */
object PWEdgeToEdgeModifierConfiguration {
    /**
     * Mutable so the factory can be swapped; views that already cached a modifier keep their old
     * one.
     */
    var factory: PWEdgeToEdgeModifierFactory = PWDefaultEdgeToEdgeModifierFactory()
}
