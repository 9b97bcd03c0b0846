package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

import android.view.View

/**
 * The default factory for the PWEdgeToEdgeModifier.
 */
class PWDefaultEdgeToEdgeModifierFactory : PWEdgeToEdgeModifierFactory {
    /**
     * Creates a new modifier on each call; caching happens in the view extension.
     */
    override fun create(view: View) = PWEdgeToEdgeModifier(view)
}
