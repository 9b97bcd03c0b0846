package com.yahoo.mobile.client.android.libs.planeswalker.edge2edge

import android.view.View

/**
 * View extension to get the PWEdgeToEdgeModifier, created and cached on first access.
 */
val View.edgeToEdgeModifier: PWEdgeToEdgeModifier
    get() {
        // The modifier is stored in a view tag, so each view gets one instance until the tag is
        // cleared.
        return (getTag(tagId) as? PWEdgeToEdgeModifier)
            ?: PWEdgeToEdgeModifierConfiguration.factory.create(this).also {
                // Only the first access creates and stores a modifier.
                setTag(tagId, it)
            }
    }

/**
 * Tag id used to store the modifier on the view.
 */
private val tagId: Int
    get() = R.id.edge2edge_data
