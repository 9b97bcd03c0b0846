package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

import android.view.View

/**
 * View edge-to-edge modifier factory.
 */
interface PWEdgeToEdgeModifierFactory {
    /**
     * Create the PWEdgeToEdgeModifier related to the given [view].
     */
    fun create(view: View): PWEdgeToEdgeModifier
}
